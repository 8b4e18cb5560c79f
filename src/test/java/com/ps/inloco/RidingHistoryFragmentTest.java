package com.ps.inloco;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ps.inloco.Fragments.RidingHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's completed rides between two dates, with the total takings. */
public class RidingHistoryFragmentTest extends AppTest {
    MainActivity main;

    @Before
    public void logIn() {
        loggedIn();
    }

    /** Opens "Ride History" from the drawer and waits for the first load (the last seven days). */
    void openHistory() throws Exception {
        main = launch(null);
        drawer(main, R.id.nav_ride_history);
        waitFor(() -> shown(main) instanceof RidingHistoryFragment && text(main, R.id.totalTakings).length() > 0);
    }

    /** Picks a date in the field's date picker, as the user does. */
    void pick(int field, LocalDate day) {
        main.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The request codes of the listed rides. */
    List<String> listed() {
        ListView list = main.findViewById(R.id.riding_history);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            codes.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.request_id)).getText().toString());
        return codes;
    }

    @Test
    public void searchListsTheCompletedRidesOfTheSpan() throws Exception {
        openHistory();
        assertEquals(Arrays.asList("RQ1002", "RQ1001"), listed());
        assertEquals("£ 55.80", text(main, R.id.totalTakings));

        LocalDate day = server.rides.get(1002).pickup.toLocalDate();
        pick(R.id.FromDate, day);
        pick(R.id.ToDate, day);
        main.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> text(main, R.id.totalTakings).equals("£ 11.70"));
        assertEquals(Arrays.asList("RQ1002"), listed());

        ListView list = main.findViewById(R.id.riding_history);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("RQ1002", ((TextView) details.findViewById(R.id.txt_request_id)).getText().toString());
        assertEquals("Tom ", ((TextView) details.findViewById(R.id.txt_cust_name)).getText().toString());
        assertEquals("£11.7", ((TextView) details.findViewById(R.id.txt_cost)).getText().toString());
        assertTrue(details.isShowing());
    }

    @Test
    public void aMissingDateIsMarkedOnItsField() throws Exception {
        openHistory();
        EditText from = main.findViewById(R.id.FromDate), to = main.findViewById(R.id.ToDate);
        String fromDate = from.getText().toString();
        from.setText("");
        main.findViewById(R.id.searchBtn).performClick();
        assertEquals("Select From Date", from.getError().toString());

        from.setText(fromDate);
        to.setText("");
        main.findViewById(R.id.searchBtn).performClick();
        assertEquals("Select To Date", to.getError().toString());
    }

    /** The first load asks for today-7..today (dd-MM-yyyy), and the service counts both ends in. */
    @Test
    public void firstLoadSpansTheLastSevenDaysInclusive() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        long sinceMidnight = now.getHour() * 60 + now.getMinute(), weekAgo = -sinceMidnight - 7 * 1440;
        restartServer(data -> {
            String ride1001 = data.stream().filter(l -> l.startsWith("ride|Id=1001|")).findFirst().get();
            long[][] rides = {{9001, weekAgo + 1}, {9002, 1438 - sinceMidnight}, {9003, weekAgo - 2}};
            for (long[] r : rides)
                data.add(ride1001.replace("1001", String.valueOf(r[0])).replaceFirst("\\|At=-?\\d+", "|At=" + r[1]));
        });

        openHistory();
        assertEquals(Arrays.asList("RQ9001", "RQ1002", "RQ1001", "RQ9002"), listed());
    }

    /** A completed ride booked without a route distance has no fixed price: it is listed at no cost. */
    @Test
    public void aRideWithoutAPriceIsListedAndNotTaken() throws Exception {
        restartServer(data -> data.replaceAll(l -> l.startsWith("ride|Id=1002|")
                ? l.replace("|RDistance=2.6", "").replace("|Mile=2.8", "") : l));
        openHistory();
        assertEquals(Arrays.asList("RQ1002", "RQ1001"), listed());
        assertEquals("£ 44.10", text(main, R.id.totalTakings));
    }

    @Test
    public void offlineTheLoadingDialogCloses() throws Exception {
        main = launch(null);
        offline();
        drawer(main, R.id.nav_ride_history);
        assertTrue(shown(main) instanceof RidingHistoryFragment);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
