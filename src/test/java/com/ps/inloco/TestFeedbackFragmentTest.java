package com.ps.inloco;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.InvoiceFragment;
import com.ps.inloco.Fragments.TestFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import driverservice.DriverService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** After the invoice, the driver rates the customer. */
public class TestFeedbackFragmentTest extends AppTest {
    DriverService.Ride ride;
    MainActivity main;

    /** Ride 1011 has ended; the login left its invoice pending, so MainActivity opens the invoice: Confirm. */
    @Before
    public void confirmInvoice() throws Exception {
        loggedIn();
        MainApplication.setIsDASHBOARD(false);
        ride = server.rides.get(1011);
        ride.status = 4;
        prefs().edit().putString("RID", "1011").putString("miles", "7.6").putBoolean("invoice_screen", true).commit();
        main = launch(null);
        waitFor(() -> shown(main) instanceof InvoiceFragment && text(main, R.id.text).length() > 0);
        main.findViewById(R.id.confirm).performClick();
        waitFor(() -> shown(main) instanceof TestFeedbackFragment);
    }

    @Test
    public void submitStoresTheRatingAndOpensTheDashboard() throws Exception {
        ((RatingBar) main.findViewById(R.id.ratingBar2)).setRating(4);
        ((EditText) main.findViewById(R.id.edt_feedback)).setText("Friendly, on time");
        main.findViewById(R.id.btn_submit_feedback).performClick();

        waitFor(() -> shown(main) instanceof DashboardFragment);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertEquals("4", ride.stars);
        assertEquals("Friendly, on time", ride.feedback);
    }

    @Test
    public void noStarsAsksForARating() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_submit_feedback).performClick();
        assertTrue(ShadowToast.showedToast("Please provide a customer rating."));
        assertSame(before, ShadowDialog.getLatestDialog()); // no "Loading...": FeedbackSave is not posted
        assertTrue(shown(main) instanceof TestFeedbackFragment);
    }

    /** A second tap while the feedback is on its way sends nothing more. */
    @Test
    public void aDoubleTapSubmitsOnce() throws Exception {
        ((RatingBar) main.findViewById(R.id.ratingBar2)).setRating(5);
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.btn_submit_feedback).performClick();
        main.findViewById(R.id.btn_submit_feedback).performClick();
        waitFor(() -> shown(main) instanceof DashboardFragment);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(dialogs + 1, shown.size());
        assertFalse(shown.get(dialogs).isShowing());
    }
}
