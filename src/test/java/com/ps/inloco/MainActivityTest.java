/*
 * Drives MainActivity as a logged-in driver through the navigation drawer and checks that each
 * menu item shows the expected fragment and toolbar title. It then checks that Logout stops the
 * location and ride-sync services, removes the stored login flag, sets the server's driver record
 * offline and starts LoginActivity while finishing the activity. A second test removes the stored
 * checkpoint preference before launch and expects the dashboard as the first screen. Both tests
 * call loggedIn before launch.
 */
package com.ps.inloco;

import android.content.Intent;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.MyRideFragment;
import com.ps.inloco.Fragments.PendingRidesFragment;
import com.ps.inloco.Fragments.RidingHistoryFragment;
import com.ps.inloco.Service.Lat_long_service;
import com.ps.inloco.Service.RideHistoryService;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer opens each screen with its title; Logout takes the driver offline and back to login. */
public class MainActivityTest extends AppTest {

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutGoesOffline() throws Exception {
        loggedIn();
        // Driver 12 starts online so that the later wait proves Logout turned the server record
        // offline, rather than finding it offline already.
        server.drivers.get("12").online = true;
        MainActivity main = launch(null);
        assertTrue(shown(main) instanceof DashboardFragment);

        // Each row holds a drawer item id, the fragment class it must show and the toolbar text.
        // Home comes last, so the loop ends back on the dashboard.
        Object[][] items = {{R.id.nav_pending_rides, PendingRidesFragment.class, "Ride Requests"},
                {R.id.nav_my_ride, MyRideFragment.class, "Booked Rides"},
                {R.id.nav_ride_history, RidingHistoryFragment.class, "Ride History"},
                {R.id.nav_dash, DashboardFragment.class, "Home"}};
        for (Object[] item : items) {
            drawer(main, (Integer) item[0]);
            assertEquals(item[1], shown(main).getClass());
            assertEquals(item[2], text(main, R.id.toolbar_txt));
        }

        drawer(main, R.id.nav_logout);
        Set<String> stopped = new HashSet<>();
        // Every stopped-service intent goes into a set, so the two checks below hold whatever
        // order the services were stopped in.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.contains(Lat_long_service.class.getName()));
        assertTrue(stopped.contains(RideHistoryService.class.getName()));
        assertFalse(prefs().contains("LOGED_IN"));
        waitFor(() -> !server.drivers.get("12").online);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(main.isFinishing());
    }

    /** A driver who never had an office message (no checkpoint stored) gets the dashboard. */
    @Test
    public void aStartBeforeAnyOfficeMessageOpensTheDashboard() {
        loggedIn();
        prefs().edit().remove("checkpoint").commit();
        assertTrue(shown(launch(null)) instanceof DashboardFragment);
    }
}
