package com.ps.inloco;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: the dashboard's Current Ride tile opens the booked ride due within 4 hours on the map. */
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
}
