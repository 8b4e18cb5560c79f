/*
 * Pairs a ride id with its status code; the status is a boxed Integer, so it is null until set.
 */
package com.ps.inloco.Model;

public class Dashboardrd_status_andID_POJO {
    Integer Status;
    String RideId;

    public String getRideId() {
        return RideId;
    }

    public void setRideId(String rideId) {
        RideId = rideId;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
