/*
 * Read-only accessors for a ride booking record: ids, customer, driver, vehicle, pickup, drop-off
 * and via stops, timing and invoice data. Through ITimeDuration every event also has a start and
 * end Calendar. Nearly all values, including coordinates and dates, come back as Strings; color
 * and status are ints, and distance is a Double.
 */
package com.ps.inloco.data;

public interface IEvent extends ITimeDuration {
    String getCode();
    long getId();
    String getName();
    String getLocation();
    /**
     * EventView paints the event content background with this value.
     */
    int getColor();
    String getRId();
    String getCancelRate();
    String getETA();
    String getATime();
    String getADistance();
    String getRatePMin();
    String getETP();
    String getDistancePMile();
    /**
     * EventView shows this value after "Pick Up: ".
     */
    String getPickupLoc();
    int getStatus();
    String getDRName();
    String getPlate();
    String getPLat();
    String getPLong();
    String getRTime();
    String getRHType();
    String getLuggage();




    /**
     * EventView shows this value after "Drop Up: ".
     */
    String getDropLoc();
    String getPickupLocation();
    String getDropLocation();
    String getRideTime();
    String getNoofPassenger();
    String getRideNote();
    String getFlightNo();
    String getInvoiceTime();
    String getDStatus();
    String getVia1Loc();
    String getVia2Loc();
    String getVia3Loc();
    String getDLat();
    String getDLong();
    String getEndCanceltime();
    String getInvoiceDate();
    String getEndCancelDate();
    String getInvoice();
    String getRideDate();
    String getDPickUpDate();
    String getDPickUptime();
    String getTypeName();
    String getBaseCost();
    String getVehicleMake();
    String getVehicleModel();
    String getColour();
    String getCustomerId();
    String getCustomerFName();
    String getCustomerLName();
    String getCustomerEmail();
    String getCustomerContact();
    String getPayment();
    String getMobileNo();
    String getPCO_No();
    /**
     * A boxed Double, so the distance can be null.
     */
    Double getRDistance();
}
