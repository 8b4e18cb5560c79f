package com.ps.inloco;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The ride sync MainActivity starts fills the app's current-ride state from RideHistory. */
public class RideHistoryServiceTest extends MainScreenTest {

    @Test
    public void bookedRidesReachTheAppAndLetTheRideStart() throws Exception {
        startMain();
        syncRides();
        // Each booked ride overwrites the same fields: the last one (1012) is kept.
        assertEquals("1012", MainApplication.getmRideId());
        assertEquals("Account", MainApplication.getmRPayment());
        assertEquals("John Smith", MainApplication.getDRName());
        assertEquals("AB12 CDE", MainApplication.getReg_no());
        assertEquals("+447700900004", prefs().getString("MOB_NO", null));
        assertEquals("+447700900004", MainApplication.getmMobileno_one());
        assertEquals("raj@example.com", MainApplication.getEmail());
        assertEquals("51.5081", prefs().getString("shared_plat", null));
        assertEquals("-0.0759", prefs().getString("shared_plong", null));

        // With a ride known, "On my way" posts for the ride opened from the dashboard.
        openCurrentRide();
        click(R.id.tap_btn);
        waitFor(() -> server.rides.get(1011).status == 2);
    }
}
