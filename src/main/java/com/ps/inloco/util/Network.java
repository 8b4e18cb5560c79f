/*
 * Static helpers that report whether a Wi-Fi or mobile connection is up and show a long toast
 * asking the user to check their connection.
 */
package com.ps.inloco.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Network {
    public static boolean isNetworkConnected(Context context){
        boolean wifi = false;
        boolean internet = false;

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = conMan.getAllNetworkInfo();
        // Type names are compared without regard to case. Any connected entry of either type sets
        // its flag, and with no entries or none connected the result is false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    internet = true;
        }
        return  wifi | internet;
    }

    public static void networkDialog(Context context) {

        // Only shows a message; it does not retry or open settings.
        Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

    }


}
