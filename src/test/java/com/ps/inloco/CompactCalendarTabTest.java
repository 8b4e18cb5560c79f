package com.ps.inloco;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.ps.inloco.Fragments.CompactCalendarTab;
import com.ps.inloco.Fragments.MapFragment;
import com.ps.inloco.Fragments.PendingRidesFragment;
import com.ps.inloco.Model.MyRidePojo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import driverservice.DriverService.Ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/** Booked Rides shows the server's booked rides of the picked day at their hours. */
public class CompactCalendarTabTest extends MainScreenTest {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private void openBookedRides() throws Exception {
        startMain();
        drawer(main, R.id.nav_my_ride);
        loaded();
    }

    /** Waits for the day's RideDetailsDateWise reply, which closes the "loading" dialog. */
    private void loaded() throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    private ViewGroup events() {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.dayView)).getChildAt(1);
    }

    /** The day view's rides as "id@minute of the day" (the "now" mark has no id). */
    private List<String> rides() {
        int hour = app.getResources().getDimensionPixelSize(R.dimen.cdv_hour_height);
        int extra = app.getResources().getDimensionPixelSize(R.dimen.cdv_extra_dimen);
        List<String> rides = new ArrayList<>();
        for (int i = 0; i < events().getChildCount(); i++) {
            View event = events().getChildAt(i);
            String id = ((TextView) event.findViewById(R.id.item_event_name)).getText().toString().substring("Request ID: ".length());
            int top = ((ViewGroup.MarginLayoutParams) event.getLayoutParams()).topMargin + extra;
            if (!id.isEmpty()) rides.add(id + "@" + top * 60 / hour);
        }
        return rides;
    }

    /** The server's booked rides of driver 12 on that day, the same way. */
    private List<String> booked(LocalDate day) {
        List<String> rides = new ArrayList<>();
        for (Ride ride : server.rides.values())
            if ("12".equals(ride.driverId) && ride.status == 1 && ride.pickup.toLocalDate().equals(day))
                rides.add(ride.id + "@" + (ride.pickup.getHour() * 60 + ride.pickup.getMinute()));
        return rides;
    }

    /** Taps a day of the shown month on the calendar (Monday first, a row of day names on top). */
    private void pickDay(LocalDate day) throws Exception {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CompactCalendarView calendar = main.findViewById(R.id.compactcalendar_view);
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        float width = calendar.getWidth() / 7f, height = calendar.getHeightPerDay();
        // Within the cell whether or not the calendar has been drawn (its padding changes then).
        float x = cell % 7 * width + (40 + width / 2) / 2, y = (cell / 7 + 1) * height + (40 + height / 2) / 2;
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        loaded();
        assertEquals(DAY.format(day), text(main, R.id.select_date));
    }

    /** Taps the day view's ride of that id, as the driver does, and returns the dialog then shown. */
    private Dialog tapRide(String id) {
        for (int i = 0; i < events().getChildCount(); i++)
            if (((TextView) events().getChildAt(i).findViewById(R.id.item_event_name)).getText().toString().endsWith(id))
                events().getChildAt(i).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bookedRidesShowOnTheirDayAndOpenOnTheMap() throws Exception {
        LocalDate today = LocalDate.now();
        openBookedRides();
        assertEquals("Booked Rides", text(main, R.id.toolbar_txt));
        assertEquals(booked(today), rides());

        // The title shows and hides the month calendar.
        click(R.id.tool_bar_title);
        assertTrue(visible(R.id.compactcalendar_view_card));
        click(R.id.tool_bar_title);
        assertFalse(visible(R.id.compactcalendar_view_card));
        click(R.id.tool_bar_title);
        LocalDate other = today.plusDays(1).getMonth() == today.getMonth() ? today.plusDays(1) : today.minusDays(1);
        pickDay(other);
        assertFalse(visible(R.id.compactcalendar_view_card));
        assertEquals(booked(other), rides());

        // Ride 1011, under 4 hours away, shows its details, whose map button opens it on the map.
        LocalDate day1011 = server.rides.get(1011).pickup.toLocalDate();
        if (day1011.equals(today)) {
            click(R.id.currentdateimage);
            loaded();
        }
        assumeTrue("1011 is due in the next month", day1011.equals(today) || day1011.equals(other));
        Dialog details = tapRide("1011");
        assertEquals("RQ1011", ((TextView) details.findViewById(R.id.txt_request_id)).getText().toString());
        assertEquals("Marble Arch, London,", ((TextView) details.findViewById(R.id.Via1)).getText().toString());
        waitFor(() -> prefs().getInt("RIDE_STATUS", 0) == 1);
        details.findViewById(R.id.btn_go_to_map1).performClick();
        waitFor(() -> shown(main) instanceof MapFragment && titles().contains("Marble Arch, London,"));
        assertEquals("1011", prefs().getString("StatusRID", null));
    }

    @Test
    public void aDayWithoutRidesShowsAnEmptyDayView() throws Exception {
        LocalDate today = LocalDate.now();
        // Rides are due today or tomorrow only.
        LocalDate empty = today.withDayOfMonth(today.getDayOfMonth() >= 3 ? 1 : today.getDayOfMonth() + 2);
        openBookedRides();
        click(R.id.tool_bar_title);
        pickDay(empty);
        assertEquals(0, events().getChildCount());
        assertEquals("You have no booked rides", ShadowToast.getTextOfLatestToast());
    }

    /** Back from another screen to Booked Rides finds the one calendar it had, showing the day. */
    @Test
    public void backToBookedRidesKeepsOneCalendar() throws Exception {
        openBookedRides();
        drawer(main, R.id.nav_pending_rides);
        assertTrue(shown(main) instanceof PendingRidesFragment);
        main.onBackPressed();
        idle();
        loaded();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompactCalendarTab) tabs.add(f);
            for (Fragment child : f.getChildFragmentManager().getFragments())
                if (child instanceof CompactCalendarTab) tabs.add(child);
        }
        assertEquals(1, tabs.size());
        assertEquals(booked(LocalDate.now()), rides());
    }

    /** Ride 1012, booked without a route distance, follows 1011 in the day's reply. */
    @Test
    public void aRideWithoutADistanceTakesNoneFromAnother() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        long sinceMidnight = now.getHour() * 60 + now.getMinute();
        restartServer(data -> data.replaceAll(l -> l.startsWith("ride|Id=1011|") || l.startsWith("ride|Id=1012|")
                ? l.replaceFirst("\\|At=-?\\d+", "|At=" + (1 - sinceMidnight)).replace("|RDistance=30.5", "") : l));
        MainApplication.setMyrideArrayLis(null);
        openBookedRides();
        List<String> ids = new ArrayList<>();
        for (MyRidePojo ride : MainApplication.getMyrideArrayLis()) ids.add(ride.getId());
        assertEquals(Arrays.asList("1011", "1012"), ids);

        Dialog details = tapRide("1012");
        assertEquals("RQ1012", ((TextView) details.findViewById(R.id.txt_request_id)).getText().toString());
        assertEquals("0.0 Miles", ((TextView) details.findViewById(R.id.txt_distance)).getText().toString());
    }

    /** The system closes the app while the day's rides are still on their way. */
    @Test
    public void ridesArrivingAfterTheAppClosedAreDropped() throws Exception {
        startMain();
        hold();
        drawer(main, R.id.nav_my_ride);
        controller.pause().stop().destroy();
        release(0);
        idle();
        assertTrue(main.isDestroyed());
    }
}
