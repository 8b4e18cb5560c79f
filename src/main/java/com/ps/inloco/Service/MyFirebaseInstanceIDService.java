package com.ps.inloco.Service;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Stores the device's Firebase token under "Token_ID" in the "IN_LOCO" preferences, where
 * LoginActivity reads it to send with the login.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences.Editor editor = getSharedPreferences("IN_LOCO", MODE_PRIVATE).edit();
        editor.putString("Token_ID", token);
        editor.apply();
    }
}
