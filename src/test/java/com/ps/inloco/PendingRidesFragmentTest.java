/*
 * Opens Ride Requests from MainActivity's drawer for logged-in driver 12 and works with the list
 * the fake server returns. The first test accepts ride 1021 from its row's popup. The popup shows
 * the id, the pickup date and time split from one formatted timestamp, and the distance. The ride
 * is then booked for driver 12, Booked Rides opens, and the list shrinks to 1022. The second test
 * rejects 1022, which records the refusal, keeps status 0 and returns to the dashboard. The third
 * test marks both requests refused before launch and expects a toast instead of rows.
 */
package com.ps.inloco;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.MyRideFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The driver's pending ride requests, each accepted or rejected from its popup. */
public class PendingRidesFragmentTest extends AppTest {

    /** Opens Ride Requests from the drawer and waits for the server's list. */
    private ListView requests(MainActivity main, int count) throws Exception {
        drawer(main, R.id.nav_pending_rides);
        ListView list = main.findViewById(R.id.list_pending_rides);
        // Both the adapter's count and the laid-out child count must match, because tap reads rows
        // with getChildAt, which returns only views already created.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Taps a row and returns its popup. */
    private Dialog tap(ListView list, int row) {
        // The click goes to the row's inner view with id main, not to the ListView item itself.
        list.getChildAt(row).findViewById(R.id.main).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptBooksTheRequestAndOpensBookedRides() throws Exception {
        loggedIn();
        MainActivity main = launch(null);
        ListView list = requests(main, 2);
        // The pickup time is formatted from the server's own value with one pattern, then split at
        // the space: part 0 is the date and part 1 is the time shown in the popup.
        String pickup = server.rides.get(1021).pickup.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        Dialog popup = tap(list, 0);
        assertEquals("RIDE REQUEST : RQ1021", text(popup, R.id.txt_id));
        assertEquals("Pickup date : " + pickup.split(" ")[0], text(popup, R.id.pickupdate));
        assertEquals("Pickup time : " + pickup.split(" ")[1], text(popup, R.id.pickuptime));
        assertEquals("Distance : 3.1 miles", text(popup, R.id.txt_distance));

        popup.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> shown(main) instanceof MyRideFragment);
        assertEquals("Ride accepted and added to Booked Rides.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rides.get(1021).status);
        assertEquals("12", server.rides.get(1021).driverId);

        // Opening Ride Requests again reloads from the server, where 1021 is now booked, so only
        // RQ1022 remains.
        list = requests(main, 1);
        assertEquals("RQ1022", ((TextView) list.getChildAt(0).findViewById(R.id.req_id)).getText().toString());
    }

    @Test
    public void rejectRefusesTheRequestAndOpensTheDashboard() throws Exception {
        loggedIn();
        MainActivity main = launch(null);
        tap(requests(main, 2), 1).findViewById(R.id.btn_reject).performClick();
        waitFor(() -> shown(main) instanceof DashboardFragment);
        assertTrue(server.rides.get(1022).refusedBy.contains("12"));
        // Rejecting does not change the status. It only adds driver 12 to the ride's refusedBy
        // set.
        assertEquals(0, server.rides.get(1022).status);
    }

    @Test
    public void noRequestsSaysSo() throws Exception {
        loggedIn();
        // With both requests refused by driver 12, the server has none left to offer, and only the
        // toast appears.
        server.rides.get(1021).refusedBy.add("12");
        server.rides.get(1022).refusedBy.add("12");
        MainActivity main = launch(null);
        drawer(main, R.id.nav_pending_rides);
        waitFor(() -> "You have no ride requests currently.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
