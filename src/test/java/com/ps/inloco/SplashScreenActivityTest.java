package com.ps.inloco;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher asks for its permissions, then routes by the stored state after 2 s. */
public class SplashScreenActivityTest extends AppTest {
    static final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.SEND_SMS, android.Manifest.permission.CALL_PHONE};

    private Class<?> nextScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return shadowOf(next).getIntentClass();
    }

    @Test
    public void firstStartOpensTheDisclaimer() {
        assertEquals(DisclaimerScreen.class, nextScreen());
    }

    @Test
    public void acceptedTermsOpenLogin() {
        prefs().edit().putString("DisclaimerAccept", "1").commit();
        assertEquals(LoginActivity.class, nextScreen());
    }

    @Test
    public void loggedInOpensTheMainScreen() {
        loggedIn();
        assertEquals(MainActivity.class, nextScreen());
    }

    /** The system answers the first request: all granted but CALL_PHONE, which may be asked for again or not. */
    private SplashScreenActivity denyCallPhone(boolean askAgain) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PERMISSIONS.length, shadow.getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app).denyPermissions(android.Manifest.permission.CALL_PHONE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE, askAgain);
        int[] results = new int[PERMISSIONS.length];
        results[PERMISSIONS.length - 1] = PackageManager.PERMISSION_DENIED;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void aDeniedPermissionIsAskedForAgain() {
        SplashScreenActivity splash = denyCallPhone(true);
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(android.Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertFalse(splash.isFinishing());
    }

    /** "Don't ask again": the system would refuse at once, so the app goes on without it. */
    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgain() {
        SplashScreenActivity splash = denyCallPhone(false);
        assertTrue(splash.isFinishing());
        Intent next;
        do next = shadowOf(splash).getNextStartedActivity();
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        assertEquals(DisclaimerScreen.class, shadowOf(next).getIntentClass());
    }
}
