/*
 * Shows a full-screen splash layout, makes sure the permissions in allRequiredPermissions are
 * granted, then opens the next screen after a delay. From API level M, missing permissions are
 * requested first and the flow waits for onRequestPermissionsResult; below that, or when none is
 * missing, it starts the timer directly. After the delay, switchToNextPage reads the IN_LOCO
 * preferences and chooses MainActivity, LoginActivity or DisclaimerScreen. It then finishes the
 * splash screen.
 */
package com.ps.inloco;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * This is the delay passed to postDelayed, in milliseconds, so 2000 means two seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    /**
     * This code is sent with the permission request and matched in onRequestPermissionsResult.
     * Results carrying any other code fall through the switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 11;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String email,name,Uid,mobNo,selectCountry;

    /**
     * These permissions are checked on every launch, and any that are missing are requested
     * together in one call.
     */
    String[] allRequiredPermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These layout flags let the content draw behind the system bars; they do not hide the
        // bars themselves.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        setContentView(R.layout.activity_splashscreen);
        invokePermission();
    }
    private void invokePermission(){
        // Runtime permissions exist only from API level M. This guard also keeps
        // checkSelfPermission, which needs that level, from running on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionsNotGranted = getNotGrantedPermissions();
            // When the list is not empty, the timer is not started here; it waits for the user's
            // answer in onRequestPermissionsResult.
            if (permissionsNotGranted.size()>0)
                requestPermission(permissionsNotGranted);
            else {
                startTimerToInvokeNextScreen();
            }
        }else {
            startTimerToInvokeNextScreen();
        }
    }

    private void startTimerToInvokeNextScreen() {
        // new Handler() binds to the calling thread's looper, which is the main thread here, so
        // switchToNextPage runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                switchToNextPage();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }
    private void switchToNextPage() {
        // Missing keys fall back to false and the empty string. On a first install, loged_in is
        // false and DisclaimerAccept is "", which is not "1", so the disclaimer branch is taken.
        SharedPreferences sharedPreferences = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        boolean loged_in = sharedPreferences.getBoolean("LOGED_IN", false);
        String DisclaimerAccept = sharedPreferences.getString("DisclaimerAccept", "");

        // Being logged in takes priority: MainActivity opens even if DisclaimerAccept is not "1".
        if (loged_in) {
            Intent intent = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the target activity to the front of
            // its task instead of creating a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

        } else if (DisclaimerAccept.equals("1")){

            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {

            // This resets DisclamerCheck to the empty string before the disclaimer screen opens.
            // commit writes it synchronously on the main thread.
            SharedPreferences.Editor preferences = sharedPreferences.edit();
            preferences.putString("DisclamerCheck", "");
            preferences.commit();
            preferences.apply();

            Intent intent = new Intent(this, DisclaimerScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        // Finishing after startActivity removes the splash from the back stack, so pressing Back
        // on the next screen does not return here.
        finish();
    }

    /**
     * Each call returns a new list, which is empty when every listed permission is already
     * granted.
     */
    private ArrayList<String> getNotGrantedPermissions() {
        ArrayList<String> permissionsNotGranted;
        permissionsNotGranted = new ArrayList<>();
        checkForPermission(permissionsNotGranted,allRequiredPermissions);
        return permissionsNotGranted;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void checkForPermission(ArrayList<String> permissionsNotGranted,
                                    String... perms) {
        for (String p:perms) {
            int result = checkSelfPermission(p);
            if (!(result == PackageManager.PERMISSION_GRANTED)){
                permissionsNotGranted.add(p);
            }
        }
    }
    private void requestPermission(ArrayList<String> permissionsList) {
        // The list is converted to an array in its existing order. The answer arrives later in
        // onRequestPermissionsResult under this request code.
        ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // true when at least one permission was denied and may still be asked for; a
                // permission denied for good ("don't ask again") is not asked for again
                boolean askAgain = false;
                // permissions and grantResults line up by index. For example, results of {GRANTED,
                // DENIED}, where the second permission still allows a rationale, set askAgain at i
                // = 1 and stop the loop.
                for (int i = 0; i <grantResults.length ; i++) {
                    if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])){
                        askAgain = true;
                        break;
                    }
                }
                // Such a denial runs the whole check again and asks for what is still missing. An
                // empty grantResults, as when the request is cancelled, or only permanent denials,
                // leave the flag false and move on to the next screen.
                if (askAgain){
                    // The re-entry checks every permission again, so any granted in the meantime
                    // drop out of the new request.
                    invokePermission();
                }
                else {
                    startTimerToInvokeNextScreen();
                }
                break;
        }
    }
}
