package com.ps.inloco.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ps.inloco.MainActivity;

import java.util.Map;

/**
 * Handles pushed messages while the driver is logged in ("Firebase_LogedIN" is "Success"). A
 * message with a ride id ("req_id") becomes a notification that opens MainActivity's accept/reject
 * popup. A message without one is an office message, stored as "return_msg" with checkpoint "1"
 * so that MainActivity shows it at its next start.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences SHAREDPREFERENCES = getSharedPreferences("IN_LOCO", MODE_PRIVATE);
        if (!"Success".equals(SHAREDPREFERENCES.getString("Firebase_LogedIN", null))) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        String messageBody = data.get("MessageBody");
        String rideId = data.get("req_id");

        if (rideId == null) {
            SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
            editor.putString("return_msg", messageBody);
            editor.putString("checkpoint", "1");
            editor.apply();
            return;
        }

        String channelId = "In_loco_channel_1";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes nothing, so MainActivity's settings stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(channelId, "inLoco ride updates", NotificationManager.IMPORTANCE_HIGH));
        }

        int notifyNo = SHAREDPREFERENCES.getInt("notifyNo", 0);

        // A new MainActivity reads these extras in onCreate and shows the accept/reject popup.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PENDING_STATUS", "1");
        intent.putExtra("MessageBody", messageBody);
        intent.putExtra("req_id", rideId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyNo, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("inLoco")
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notifyNo, builder.build());

        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
        editor.putInt("notifyNo", notifyNo + 1);
        editor.apply();
    }
}
