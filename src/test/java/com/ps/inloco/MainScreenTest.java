package com.ps.inloco;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.ps.inloco.Fragments.MapFragment;
import com.ps.inloco.Service.RideHistoryService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity after login, on a device that is online and has a location fix. */
public abstract class MainScreenTest extends AppTest {
    protected MainActivity main;
    protected ActivityController<MainActivity> controller;

    /** Starts MainActivity as a logged-in driver 12 would, with the ride state of a fresh process. */
    protected MainActivity startMain() {
        loggedIn();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CALL_PHONE);
        moveTo(51.5007, -0.1246);
        MainApplication.setIsDASHBOARD(false);
        MainApplication.setCust_ID_from_OnCLick_Currnt_ride(false);
        MainApplication.setmRideId(null);
        MainApplication.setLatitude(0);
        MainApplication.setLongitude(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    /** The device's GPS reports this position. */
    protected void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Runs a service the app started, as the system would. */
    protected <T extends Service> T runStarted(Class<T> cls) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildService(cls, started).create().startCommand(0, 0).get();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Runs the RideHistoryService that MainActivity started, until its RideHistory reply is in. */
    protected void syncRides() throws Exception {
        runStarted(RideHistoryService.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> MainApplication.mRideId != null);
    }

    /** Taps the dashboard's Current Ride tile; the ride due (1011, with a via stop) opens on the map. */
    protected void openCurrentRide() throws Exception {
        main.findViewById(R.id.cv_current_ride).performClick();
        waitFor(() -> shown(main) instanceof MapFragment && titles().contains("Marble Arch, London,"));
    }

    protected GoogleMap map() {
        return ((MapView) main.findViewById(R.id.mapview)).getMap();
    }

    protected List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map().getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
    }

    protected boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
