/*
 * Opens booked ride 1011 from the dashboard's Current Ride tile and steps through its buttons on
 * the map screen, checking markers, the camera, dialogs, started intents and the fake server's
 * ride record after each tap. Across the tests, the server status goes from 1 to 2, 7, 3 and 4 as
 * the driver moves from On my way to the invoice, and cancelling sets it to 9. Some tests set the
 * server status behind the screen's back or go offline, then check how the screen responds. Other
 * tests hold and release requests to control the order of replies. Two wait helpers differ in
 * whether they advance the main looper, which matters once the trip timer runs.
 */
package com.ps.inloco;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.Marker;
import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.InvoiceFragment;
import com.ps.inloco.Service.Lat_long_service;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import driverservice.DriverService.Ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A booked ride, opened from the dashboard, runs step by step on the map screen. */
public class MapFragmentTest extends MainScreenTest {

    /**
     * Common setup: the location service and the ride sync must run before the tile is tapped,
     * because the tile opens the ride that the sync stored. Returns the server's copy of ride
     * 1011, so tests can read or change its status directly.
     */
    private Ride openRide() throws Exception {
        startMain();
        runStarted(Lat_long_service.class);
        syncRides();
        openCurrentRide();
        return server.rides.get(1011);
    }

    /**
     * Marker positions are returned in the map's marker order, as "lat,lng" strings built from the
     * doubles, so they compare directly with literals such as "51.5007,-0.1246".
     */
    private List<String> positions() {
        List<String> positions = new ArrayList<>();
        for (Marker marker : map().getMarkers())
            positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        return positions;
    }

    /** Back on the dashboard through the drawer, and the Current Ride tile again. */
    private void reopen() throws Exception {
        // Opening the ride a second time makes the screen reload from stored and server state, not
        // from the first opening's fields.
        drawer(main, R.id.nav_dash);
        openCurrentRide();
    }

    /** Waits without running the main looper, where the trip timer reposts itself without pause. */
    private void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds of wall-clock time, checked every 20 ms. The looper is never
        // advanced here, so the condition must come true through work off the main thread, such as
        // the server's reply.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(20);
        }
    }

    @Test
    public void rideRunsFromOnMyWayToTheInvoice() throws Exception {
        Ride ride = openRide();
        // The driver's position, pickup, drop-off and via stop (drawn again when the map's own
        // drawing comes after the server's reply).
        List<String> route = Arrays.asList("51.5007,-0.1246", "51.5034,-0.1276", "51.5049,-0.0195", "51.5131,-0.1589");
        // Comparing sets ignores both the drawing order and the duplicate markers a second drawing
        // adds.
        assertEquals(new HashSet<>(route), new HashSet<>(positions()));

        click(R.id.tap_btn);
        // After On my way, the markers must be exactly these four, in this order: driver, pickup,
        // drop-off, via.
        assertEquals(route, positions());
        CameraUpdate camera = map().getCameraUpdate();
        // The bounds enclose all four points. The southwest corner takes the smallest latitude
        // (51.5007) and longitude (-0.1589). The northeast corner takes the largest latitude
        // (51.5131) and longitude (-0.0195).
        assertEquals("51.5007,-0.1589 51.5131,-0.0195", camera.bounds.southwest.latitude + "," + camera.bounds.southwest.longitude
                + " " + camera.bounds.northeast.latitude + "," + camera.bounds.northeast.longitude);
        waitFor(() -> visible(R.id.tap_arrive_btn));
        // Ride 1011 starts at status 1 (see cancelNeedsAReason), so this shows the tap moved it to
        // 2.
        assertEquals(2, ride.status);
        assertFalse(visible(R.id.tap_btn));

        click(R.id.tap_arrive_btn);
        assertTrue(visible(R.id.start_trip));
        waitFor(() -> ride.status == 7);

        click(R.id.start_trip);
        assertTrue(visible(R.id.end_trip));
        // until is used, not waitFor, because the trip timer is now running.
        until(() -> ride.status == 3);
        // Moving the clock 75 seconds makes the timer read 0 hours, 1 minute, 15 seconds. Here 75
        // s = 1 min 15 s, which is also why the ride's time below is "1.15".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(75));
        TextView timer = main.findViewById(R.id.timer);
        // Tasks run one at a time, capped at 50, so a timer that never reaches 0:1:15 fails the
        // next assertion instead of spinning.
        for (int i = 0; i < 50 && !timer.getText().toString().startsWith("0:1:15"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("0:1:15:000", timer.getText().toString());

        click(R.id.end_trip);
        waitFor(() -> shown(main) instanceof InvoiceFragment);
        waitFor(() -> ((TextView) main.findViewById(R.id.total)).getText().length() > 0);
        assertEquals(4, ride.status);
        // The mileage matches the "7.4 Miles" in the ride info. The stored position is the one
        // startMain gave the GPS.
        assertEquals("7.4", ride.mile);
        assertEquals("1.15", ride.time);
        assertEquals("51.5007,-0.1246", ride.lat + "," + ride.lng);
    }

    @Test
    public void cancelNeedsAReason() throws Exception {
        Ride ride = openRide();
        click(R.id.cancel_btn);
        // The cancel dialog reuses the id cancel_btn for its own confirm button, so the lookup is
        // made on the dialog, not on the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Please enter Cancel reason", ShadowToast.getTextOfLatestToast());
        idle();
        // With an empty reason only the toast appears. The server ride keeps status 1 and no
        // reason.
        assertEquals(1, ride.status);
        assertNull(ride.cancelReason);

        ((EditText) dialog.findViewById(R.id.edt_cancel)).setText("Customer not at pickup");
        dialog.findViewById(R.id.cancel_btn).performClick();
        waitFor(() -> shown(main) instanceof DashboardFragment);
        assertEquals(9, ride.status);
        assertEquals("Customer not at pickup", ride.cancelReason);
    }

    @Test
    public void stepsFollowTheServersOrder() throws Exception {
        Ride ride = openRide();
        click(R.id.tap_btn);
        // Waiting for status 2 before reopening ensures the reload reads the new status.
        waitFor(() -> ride.status == 2);
        // Opened again, the screen offers the step after the server's status.
        reopen();
        assertTrue(visible(R.id.tap_arrive_btn));
        assertFalse(visible(R.id.tap_btn));

        // The office cancels the ride meanwhile: the server refuses the next step, and the screen gives way.
        ride.status = 9;
        click(R.id.tap_arrive_btn);
        // The refusal dialog is found by its textView17 view. Tapping that view returns to the
        // dashboard, and the server status stays 9.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView17) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView17).performClick();
        waitFor(() -> shown(main) instanceof DashboardFragment);
        assertEquals(9, ride.status);
    }

    @Test
    public void mapButtonsCallNavigateAndShowTheRide() throws Exception {
        // Installing both packages lets the app find Google Maps and Waze, so the navigator menu
        // can start each one.
        for (String pkg : new String[]{"com.google.android.apps.maps", "com.waze"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        openRide();
        // The call button dials the contact that an earlier opening of the ride stored.
        reopen();
        click(R.id.callimage);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+447700900003", call.getDataString());

        click(R.id.navigator);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.googlemap, 0);
        Intent maps = shadowOf(main).getNextStartedActivity();
        // The geo URI carries the pickup's coordinates and address, and is sent to the Maps
        // activity by class name.
        assertEquals("geo:0,0?q=51.5034,-0.1276(10 Downing St, London,)", maps.getDataString());
        assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
        click(R.id.navigator);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.waze, 0);
        Intent waze = shadowOf(main).getNextStartedActivity();
        // Waze gets the same pickup point in its own URI scheme, with navigate=yes, addressed by
        // package.
        assertEquals("waze://?ll=51.5034,-0.1276&navigate=yes", waze.getDataString());
        assertEquals("com.waze", waze.getPackage());

        click(R.id.RidInfoBtn);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("RQ1011", ((TextView) info.findViewById(R.id.txt_request_id)).getText().toString());
        assertEquals("Jane ", ((TextView) info.findViewById(R.id.txt_cust_name)).getText().toString());
        assertEquals("7.4 Miles", ((TextView) info.findViewById(R.id.txt_distance)).getText().toString());
        assertEquals("Marble Arch, London,", ((TextView) info.findViewById(R.id.Via1)).getText().toString());
        // The cost is shown with a leading pound sign.
        assertEquals("\u00a323.3", ((TextView) info.findViewById(R.id.txt_cost)).getText().toString());
    }

    @Test
    public void withoutTheCallPermissionTheCallButtonAsksForIt() throws Exception {
        openRide();
        reopen();
        // Permission is denied only after reopening, so the ride screen is already loaded when the
        // call button is tapped.
        shadowOf(app).denyPermissions(android.Manifest.permission.CALL_PHONE);
        click(R.id.callimage);
        assertEquals("Please Give Call Permission..", ShadowToast.getTextOfLatestToast());
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Every started activity is drained to show that none was a call, whatever else the
        // earlier steps started.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(Intent.ACTION_CALL.equals(started.getAction()));
    }

    /** The office cancelled the ride, and the screen that reloads it opens while the device is offline. */
    @Test
    public void aRideScreenOpenedOfflineWaitsForTheNetwork() throws Exception {
        Ride ride = openRide();
        ride.status = 9;
        click(R.id.tap_btn);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView17) != null);
        // The device goes offline only after the refusal dialog appears and before its button is
        // tapped, so the refusal reaches the app while online and only the reload happens offline.
        offline();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView17).performClick();
        idle();
        // The On my way button is still offered. Tapping it only shows the connection toast and
        // sends nothing, so the status stays 9.
        assertTrue(visible(R.id.tap_btn));
        click(R.id.tap_btn);
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(9, ride.status);
    }

    /** Taps the Current Ride tile with requests held: the map screen opens, its two RideDetails requests held. */
    private void openHeld() throws Exception {
        startMain();
        // Requests are held from here on, so the tile's requests wait until released.
        hold();
        click(R.id.cv_current_ride);
        release(0);
        idle();
        // After one release(0), exactly two requests must still be held. The two tests below start
        // from this state.
        assertEquals(2, held.size());
    }

    @Test
    public void theRideInfoWaitsForTheRideDetails() throws Exception {
        openHeld();
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.RidInfoBtn);
        // While the details are held, tapping Ride Info opens no new dialog: the latest dialog is
        // the same object as before.
        assertSame(before, ShadowDialog.getLatestDialog());

        // Both held requests are let through before the second tap, which then shows ride RQ1011.
        release(0);
        release(0);
        idle();
        click(R.id.RidInfoBtn);
        assertEquals("RQ1011", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_request_id)).getText().toString());
    }

    /** The ride's status comes in before its coordinates (whose first request did not get through). */
    @Test
    public void aStatusBeforeTheRideDetailsStillShowsTheStep() throws Exception {
        // Status 2 should make the screen offer the arrive step, as in stepsFollowTheServersOrder.
        // The stored coordinates are cleared so none are left from earlier state.
        server.rides.get(1011).status = 2;
        MainApplication.setmRidePLAT(null);
        MainApplication.setmRidePLONG(null);
        MainApplication.setmRideDLat(null);
        MainApplication.setmRideDLong(null);
        openHeld();
        // release(1) lets the second held request through first, so its reply comes while the
        // first is still held.
        release(1);
        idle();
        assertTrue(visible(R.id.tap_arrive_btn));
        assertFalse(visible(R.id.tap_btn));
    }

    /** Runs the main looper a task at a time (the trip timer reposts itself without pause) until the condition holds. */
    private void step(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Sleeps only when the looper is idle. Otherwise it runs exactly one task, so a timer
            // that reposts itself cannot keep this method inside the looper forever.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Left during the trip, the screen stops its timer; opened again, the timer goes on and End trip posts the whole time. */
    @Test
    public void aTripLeftAndReopenedKeepsItsTime() throws Exception {
        Ride ride = openRide();
        click(R.id.tap_btn);
        waitFor(() -> ride.status == 2 && visible(R.id.tap_arrive_btn));
        click(R.id.tap_arrive_btn);
        waitFor(() -> ride.status == 7);
        click(R.id.start_trip);
        until(() -> ride.status == 3);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dash, 0);
        step(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashboardFragment
                && shadowOf(Looper.getMainLooper()).isIdle());
        // The 75 seconds pass while the dashboard is shown, away from the ride screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(75));

        click(R.id.cv_current_ride);
        // end_trip is checked for null first, because findViewById returns null until the map
        // screen's views exist again.
        step(() -> main.findViewById(R.id.end_trip) != null && visible(R.id.end_trip)
                && text(main, R.id.timer).startsWith("0:1:15"));
        click(R.id.end_trip);
        step(() -> ride.status == 4);
        // "1.15" (1 min 15 s) shows that the 75 seconds spent away were counted in the posted
        // time.
        assertEquals("1.15", ride.time);
    }
}
