/*
 * Checks what MyFirebaseMessagingService does with pushed messages. A message with a ride id must
 * give one notification on channel In_loco_channel_1. Its content intent reopens MainActivity with
 * the message, the ride id and PENDING_STATUS "1", and that launch shows an accept popup whose
 * result reaches the fake server. A message without a ride id gives no notification: it stores
 * return_msg and sets checkpoint to "1". The next launch shows the message in a popup, and OK sets
 * checkpoint back to "0". Every test first launches and finishes MainActivity, then builds the
 * messaging service from the intent the app started.
 */
package com.ps.inloco;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ps.inloco.Service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A pushed ride request becomes a notification; a pushed office message waits for the next start. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    /** The driver has used the app once (MainActivity marks Firebase_LogedIN); the push host hands over a message. */
    private void push(String body, String rideId) {
        loggedIn();
        // Launching and finishing MainActivity leaves the service-start intents on the
        // application's queue.
        launch(null).finish();
        Intent started;
        // Started services are skipped until the messaging service's intent is found. If none
        // matches, the queue runs out, and the resulting null makes the loop throw, failing the
        // test.
        do started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(MyFirebaseMessagingService.class.getName()));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, started).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("MessageBody", body);
        // req_id is sent only for ride requests. Leaving it out sends the message down the
        // office-message path.
        if (rideId != null) data.put("req_id", rideId);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** Opens the one notification, as the user taps it, and returns the accept/reject popup. */
    private Dialog openNotification(String body, String rideId) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so get(0) is the one just pushed.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("In_loco_channel_1", n.getChannelId());
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(body, intent.getStringExtra("MessageBody"));
        assertEquals(rideId, intent.getStringExtra("req_id"));
        assertEquals("1", intent.getStringExtra("PENDING_STATUS"));
        // Relaunching with the saved intent acts like the user tapping the notification.
        launch(intent);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(body, ((TextView) popup.findViewById(R.id.txt_detail)).getText().toString());
        return popup;
    }

    @Test
    public void aRideRequestNotificationAcceptsTheRide() throws Exception {
        push("New ride request RQ1021", "1021");
        openNotification("New ride request RQ1021", "1021").findViewById(R.id.btn_accept).performClick();
        waitFor(() -> "Ride accepted and added to Booked Rides.".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting moves ride 1021 to status 1 and assigns it to driver 12.
        assertEquals(1, server.rides.get(1021).status);
        assertEquals("12", server.rides.get(1021).driverId);
    }

    @Test
    public void aRideAlreadyTakenSaysSo() throws Exception {
        push("New ride request RQ1023", "1023");
        openNotification("New ride request RQ1023", "1023").findViewById(R.id.btn_accept).performClick();
        waitFor(() -> "Ride is already accepted".equals(ShadowToast.getTextOfLatestToast()));
        // Ride 1023 already belongs to driver 14, so accepting it shows the toast and leaves the
        // driver unchanged.
        assertEquals("14", server.rides.get(1023).driverId);
    }

    @Test
    public void anOfficeMessageShowsAtTheNextStart() throws Exception {
        push("Please call the office", null);
        assertEquals("Please call the office", prefs().getString("return_msg", null));
        assertEquals("1", prefs().getString("checkpoint", null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An office message gives no notification, only the stored text and checkpoint.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        launch(null);
        Dialog popup = null;
        // Every shown dialog is scanned for the one with textView2, since launch may show other
        // dialogs too. The last match is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.textView2) != null) popup = d;
        assertEquals("Please call the office", ((TextView) popup.findViewById(R.id.textView2)).getText().toString());
        popup.findViewById(R.id.btn_OK).performClick();
        assertFalse(popup.isShowing());
        assertEquals("0", prefs().getString("checkpoint", null));
    }
}
