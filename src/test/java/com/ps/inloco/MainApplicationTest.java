package com.ps.inloco;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ps.inloco.Service.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start runs the instance-ID service, which stores the device token. */
public class MainApplicationTest extends AppTest {

    /** The host's part: runs the instance-ID service that MainApplication.onCreate started. */
    static void runTokenService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 0);
    }

    @Test
    public void theStartedServiceStoresTheToken() {
        runTokenService(app);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs().getString("Token_ID", null));
    }
}
