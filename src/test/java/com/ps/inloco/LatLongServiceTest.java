/*
 * Checks that the location service MainActivity starts stores the device's position and a geocoded
 * address in MainApplication. `DeviceGeocoder` names any position with the address the test has
 * set. Moving the device updates both values. On the current ride, "On my way" (status 2) posts
 * the pickup's coordinates, while "Arrived" (status 7) posts the driver's position.
 */
package com.ps.inloco;

import android.location.Address;
import android.location.Geocoder;

import com.ps.inloco.Service.Lat_long_service;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import driverservice.DriverService.Ride;

import static org.junit.Assert.assertEquals;

/** The location service MainActivity starts keeps the driver's position and address. */
@Config(shadows = LatLongServiceTest.DeviceGeocoder.class)
public class LatLongServiceTest extends MainScreenTest {

    /** The device's geocoder, naming any position with the address set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so the test can set it before the service asks; each lookup returns whichever
         * address is set at that moment.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns this one address.
            return Collections.singletonList(address);
        }
    }

    private static Address address(String line) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLocality("London");
        return address;
    }

    @Test
    public void thePositionFollowsTheDeviceAndGoesWithTheRideSteps() throws Exception {
        // Cleared so the check below sees an address stored during this test.
        MainApplication.setAddress(null);
        DeviceGeocoder.address = address("Parliament Sq, London");
        startMain();
        runStarted(Lat_long_service.class);
        idle();
        assertEquals("51.5007,-0.1246", MainApplication.getLatitude() + "," + MainApplication.getLongitude());
        assertEquals("Parliament Sq, London", MainApplication.getAddress());

        DeviceGeocoder.address = address("Tower Hill, London");
        moveTo(51.5098, -0.0766);
        idle();
        assertEquals("51.5098,-0.0766", MainApplication.getLatitude() + "," + MainApplication.getLongitude());
        assertEquals("Tower Hill, London", MainApplication.getAddress());

        // "Arrived" (status 7) reports where the driver is; "On my way" sends the pickup instead.
        syncRides();
        openCurrentRide();
        Ride ride = server.rides.get(1011);
        click(R.id.tap_btn);
        waitFor(() -> ride.status == 2);
        // Status 2 carries 1011's pickup, not the device's position at Tower Hill.
        assertEquals("51.5034,-0.1276", ride.lat + "," + ride.lng);
        click(R.id.tap_arrive_btn);
        waitFor(() -> ride.status == 7);
        // Status 7 carries the device's position as last moved.
        assertEquals("51.5098,-0.0766", ride.lat + "," + ride.lng);
    }
}
