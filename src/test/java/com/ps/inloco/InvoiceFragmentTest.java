/*
 * Invoices ride 1011 through MainActivity's invoice screen. The setup logs driver 12 in and marks
 * the server's ride as ended, with its miles and time. Confirm posts the completion: when the
 * server has status 4 it sets status 5 and the feedback screen opens. Otherwise an alert refuses
 * and the screen stays. Because `ride` is the server's own record, a test can change its status
 * between taps and read what the app's posts set.
 */
package com.ps.inloco;

import android.widget.TextView;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.InvoiceFragment;
import com.ps.inloco.Fragments.TestFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import driverservice.DriverService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ride whose trip has ended is invoiced from the invoice screen. */
public class InvoiceFragmentTest extends AppTest {
    /**
     * The server's record itself, so changes made here are what the app's requests see, and the
     * app's posts show up here.
     */
    DriverService.Ride ride;

    /** Driver 12 ended ride 1011 (End trip posted status 4 with its miles and time). */
    @Before
    public void endRide() {
        loggedIn();
        MainApplication.setIsDASHBOARD(false);
        ride = server.rides.get(1011);
        ride.status = 4;
        ride.mile = "7.6";
        ride.time = "26.3";
    }

    @Test
    public void confirmCompletesTheRideAndOpensFeedback() throws Exception {
        MainActivity main = launch(null);
        // The screen appears before its reply fills the text, so the wait also needs the text to
        // be non-empty.
        waitFor(() -> shown(main) instanceof InvoiceFragment && text(main, R.id.text).length() > 0);
        assertEquals(" Fixed price = \u00a3 23.30", text(main, R.id.total));
        assertEquals("Please collect cash", text(main, R.id.text));
        assertEquals("1011", prefs().getString("RID", null));

        main.findViewById(R.id.confirm).performClick();
        waitFor(() -> shown(main) instanceof TestFeedbackFragment);
        assertEquals("Ride Completed Successfully.", ShadowToast.getTextOfLatestToast());
        // The confirm post moved the ride to status 5 and removed the "invoice_screen" preference.
        assertEquals(5, ride.status);
        assertFalse(prefs().contains("invoice_screen"));

        // The next dashboard hears InvoiceStatus RId 0 (its reply comes before RideHistory's) and stays.
        MainActivity next = launch(null);
        // With 1011 completed, driver 12 has one booked ride left.
        TextView bookedCount = next.findViewById(R.id.btn);
        waitFor(() -> bookedCount.getText().toString().equals("1"));
        // Runs any pending work before checking that nothing moves the new activity off the
        // dashboard.
        shadowOf(next.getMainLooper()).idle();
        assertTrue(shown(next) instanceof DashboardFragment);
    }

    @Test
    public void onlyAnEndedRideIsInvoiced() throws Exception {
        // The ride is booked but not ended, yet these preferences still put the launch on the
        // invoice screen, as asserted below.
        ride.status = 1;
        prefs().edit().putString("RID", "1011").putString("miles", "7.4").putBoolean("invoice_screen", true).commit();
        MainActivity main = launch(null);
        waitFor(() -> text(main, R.id.text).length() > 0);

        main.findViewById(R.id.confirm).performClick();
        // The refusal comes as a support-library AlertDialog, whose message is read next.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Unable to complete invoice. Please contact Administrator",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ride.status);
        // Unlike the success case, the preference stays set after a refusal.
        assertTrue(prefs().getBoolean("invoice_screen", false));
        assertTrue(shown(main) instanceof InvoiceFragment);

        // Confirm can be tapped again, once the trip has ended.
        assertTrue(main.findViewById(R.id.confirm).isClickable());
        // Ending the trip on the server while the same screen is open is enough for the next
        // confirm to succeed.
        ride.status = 4;
        main.findViewById(R.id.confirm).performClick();
        waitFor(() -> shown(main) instanceof TestFeedbackFragment);
    }
}
