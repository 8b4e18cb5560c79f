/*
 * Runs MainActivity's dashboard against the test server: each test first changes driver 12 or a
 * ride in `server`, then launches and waits for the counts, the shown screen or the server's
 * record to change, because replies arrive asynchronously. The online buttons post the driver's
 * state to the server. A ride in status 4 makes the launch land on the invoice screen, even when
 * the activity was stopped while the reply was held.
 */
package com.ps.inloco;

import android.os.Looper;
import android.view.View;

import com.ps.inloco.Fragments.InvoiceFragment;
import com.ps.inloco.Fragments.MyRideFragment;
import com.ps.inloco.Fragments.PendingRidesFragment;
import com.ps.inloco.Fragments.RidingHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard shows the server's counts, goes offline and online, and opens the ride screens. */
public class DashboardFragmentTest extends AppTest {

    @Test
    public void tilesShowCountsTogglesPostAndTilesOpenScreens() throws Exception {
        loggedIn();
        server.drivers.get("12").online = true;
        server.rides.get(1022).refusedBy.add("12");          // one request left, two booked rides
        MainActivity main = launch(null);
        // Both counts come from server replies, so the test polls until `count_txt` shows the one
        // request left and `btn` the two booked rides set up above.
        waitFor(() -> text(main, R.id.count_txt).equals("1") && text(main, R.id.btn).equals("2"));

        main.findViewById(R.id.btn_off).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_on).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_off).getVisibility());
        // The default of true makes the check fail if the key was never written, so the tap must
        // store false itself, before the server's flag (awaited next) changes.
        assertFalse(prefs().getBoolean("Driver_Online", true));
        waitFor(() -> !server.drivers.get("12").online);
        main.findViewById(R.id.btn_on).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_off).getVisibility());
        waitFor(() -> server.drivers.get("12").online);

        int[] tiles = {R.id.cv_my_ride, R.id.cv_pending_ride, R.id.cv_ride_history};
        Class<?>[] screens = {MyRideFragment.class, PendingRidesFragment.class, RidingHistoryFragment.class};
        // Each pass reopens the dashboard from the drawer first, since tapping a tile replaces the
        // dashboard with that tile's screen; tile i must open screen i.
        for (int i = 0; i < tiles.length; i++) {
            drawer(main, R.id.nav_dash);
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void aPendingInvoiceOpensTheInvoice() throws Exception {
        loggedIn();
        server.rides.get(1011).status = 4;                   // ended, not yet invoiced
        server.rides.get(1011).mile = "7.6";
        MainApplication.setIsDASHBOARD(false);
        MainActivity main = launch(null);
        waitFor(() -> shown(main) instanceof InvoiceFragment);
        // The invoice screen's ride id is kept in the "RID" preference.
        assertEquals("1011", prefs().getString("RID", null));
    }

    @Test
    public void offlineRideRequestsAsksToGoOnline() throws Exception {
        loggedIn();
        // Committed before launch, so the dashboard starts out offline.
        prefs().edit().putBoolean("Driver_Online", false).commit();
        MainActivity main = launch(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_on).getVisibility());
        // Offline, the tile stays clickable: the tap still opens the screen, and the toast then
        // asks the driver to go online.
        assertTrue(main.findViewById(R.id.cv_pending_ride).isClickable());
        main.findViewById(R.id.cv_pending_ride).performClick();
        assertTrue(shown(main) instanceof PendingRidesFragment);
        assertEquals("Go Online from Home", ShadowToast.getTextOfLatestToast());
    }

    /** The driver leaves the app before InvoiceStatus answers; the pending invoice waits for the return. */
    @Test
    public void anInvoiceReportedWhileAwayOpensOnReturn() throws Exception {
        loggedIn();
        server.rides.get(1011).status = 4;
        server.rides.get(1011).mile = "7.6";
        MainApplication.setIsDASHBOARD(false);
        // Replies are held so the activity can be paused and stopped before InvoiceStatus answers.
        hold();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        release(0);                                          // InvoiceStatus, the dashboard's first request
        // Runs the released reply's callbacks while the activity is still stopped.
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        // On the return, the invoice screen is shown without a fresh launch.
        assertTrue(shown(controller.get()) instanceof InvoiceFragment);
    }
}
