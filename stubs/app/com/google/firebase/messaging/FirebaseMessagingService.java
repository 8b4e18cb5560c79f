// Plain stand-in for Firebase's FirebaseMessagingService, for running here (no Google push
// servers): messages are handed to onMessageReceived by whoever plays the push host.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
