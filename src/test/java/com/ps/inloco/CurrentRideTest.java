package com.ps.inloco;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard's Current Ride tile opens the booked ride due within 4 hours on the map. */
public class CurrentRideTest extends MainScreenTest {

    @Test
    public void theRideDueOpensOnTheMap() throws Exception {
        startMain();
        openCurrentRide();
        assertTrue(shown(main) instanceof MapFragment);
        assertEquals("Current Ride", text(main, R.id.toolbar_txt));
        assertEquals("1011", MainApplication.getRideIdfromDashboard());
        assertTrue(titles().contains("10 Downing St, London,"));
        assertEquals("Cash", text(main, R.id.p_type));
        assertEquals("7.40 M", text(main, R.id.miles));
        assertTrue(visible(R.id.tap_btn));
    }

    @Test
    public void noRideDueSaysSo() throws Exception {
        server.rides.get(1011).status = 5; // done: only 1012, 5 hours away, is still booked
        startMain();
        click(R.id.cv_current_ride);
        waitFor(() -> "You have no rides underway currently.".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    /** Two booked rides due, neither begun: one map screen opens, on the later one. */
    @Test
    public void twoRidesDueOpenOneMap() throws Exception {
        server.rides.get(1023).driverId = "12";             // due in 2 hours, after 1011
        startMain();
        int screens = main.getSupportFragmentManager().getBackStackEntryCount();
        click(R.id.cv_current_ride);
        waitFor(() -> shown(main) instanceof MapFragment);
        idle();
        assertEquals(screens + 1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("1023", MainApplication.getRideIdfromDashboard());
    }
}
