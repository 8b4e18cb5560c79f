/*
 * Main screen for a signed-in driver. On Android O and later it first registers a high-importance
 * notification channel. It then reads the driver ID, company ID and flags from the "IN_LOCO"
 * preferences, starts the location service and fills frame_container with a fragment picked by the
 * navigation drawer. When started with a PENDING_STATUS extra, it shows a popup whose accept or
 * reject button posts status "1" or "6" to the DriverStatus web service, and returns to the
 * dashboard on success. Logout clears stored login keys and posts status "0" to OnlineOffline.
 * RideHistoryService runs between onResume and onPause, and emptying the back stack finishes the
 * activity.
 */
package com.ps.inloco;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.InvoiceFragment;
import com.ps.inloco.Fragments.MyRideFragment;
import com.ps.inloco.Fragments.PendingRidesFragment;
import com.ps.inloco.Fragments.RidingHistoryFragment;
import com.ps.inloco.Service.Lat_long_service;
import com.ps.inloco.Service.RideHistoryService;
import com.ps.inloco.Tracker.GPSTracker;
import com.ps.inloco.custom_ui.FontTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    FontTextView mTitle;
    private DrawerLayout drawer;
    GPSTracker mGpsTracker;
    /**
     * Opened on the "IN_LOCO" file in onCreate; holds the driver and company IDs plus the
     * checkpoint, StatusRID, invoice and login flags read and written here.
     */
    SharedPreferences SHAREDPREFERENCES;
    private String ID;
    private ProgressDialog pDialog;
    /**
     * Rebuilt by the accept, reject and logout handlers before each request, so the field holds
     * the last map built.
     */
    Map<String, String> params;
    private PostCallTask postCallWSTask;
    String CompanyId;
    MainApplication globalVariable;


    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static FragmentManager fragmentManager;
    /**
     * Static and read by setFragment, so each caller assigns the new screen here before calling
     * it.
     */
    private static Fragment fragment;
    /**
     * Used only to check whether a location can be obtained; request coordinates come from
     * mGpsTracker.
     */
    GPSTracker mtracker;
    /**
     * Both loaded from preferences in onCreate; RideStatus shows return_msg, so it must be set
     * before that call.
     */
    String checkpoint,return_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Builds a URI to the notification sound bundled in this app's raw resources; it becomes
        // the channel's sound.
        Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification);
        // Marks the channel sound as alarm usage with sonification content, which the audio system
        // uses when it plays the sound.
        AudioAttributes att = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Notification channels exist only from API 26, so older releases skip this block and
        // create no channel here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id of the channel.
            String id = "In_loco_channel_1";
            // The user-visible name of the channel.
            CharSequence name = "inLoco ride updates";
            // The user-visible description of the channel.
            String description = "inLoco ride updates  ";
            // High importance lets notifications on this channel make a sound and appear as
            // heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name,importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Sound and vibration settings only take effect when the channel is first created; a
            // later create with the same id keeps the settings the user's device already has.
            mChannel.setSound(notification,att);
            // Values alternate off and on durations in milliseconds, starting with a 100 ms wait
            // before the first vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        // Starting title; drawer selections replace it with the name of the chosen screen.
        mTitle.setText("inLoco");
        // Supplies the Lat and Long sent with accept and reject requests, read when the button is
        // tapped.
        mGpsTracker = new GPSTracker(this);
        SHAREDPREFERENCES = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // ID and CompanyId are null when those keys were never stored.
        ID = SHAREDPREFERENCES.getString("ID", null);
        CompanyId = SHAREDPREFERENCES.getString("COMPANY_ID", null);

        checkpoint = SHAREDPREFERENCES.getString("checkpoint", null);
        return_msg = SHAREDPREFERENCES.getString("return_msg", null);
        // When checkpoint is "1", the stored return_msg is shown once. The flag and StatusRID are
        // reset to "0" before the popup appears, so a later start does not show it again. A
        // checkpoint never stored reads null and shows nothing.
        if("1".equals(checkpoint)){
            SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
            editor.putString("checkpoint", "0");
            editor.putString("StatusRID", "0");
            editor.commit();
            editor.apply();
           // Needs return_msg, which was loaded from preferences just above.
           RideStatus();
        }

        //GPS TRACKER
        mtracker = new GPSTracker(MainActivity.this);
        // When location is unavailable the settings alert is shown, but setup continues either
        // way.
        if (!mtracker.canGetLocation()) {
            mtracker.showSettingsAlert();
        }

        // Runs on every creation; logout later removes Firebase_LogedIN again.
        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
        editor.putString("Firebase_LogedIN", "Success");
        editor.putString("StatusRID", "0");
        editor.commit();
        editor.apply();



        // Decides below whether the first screen is the invoice or the dashboard; logout removes
        // this key.
        boolean IS_INVOICE_SCREEN = SHAREDPREFERENCES.getBoolean("invoice_screen", false);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the drawer; syncState matches the icon to the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Started on each creation; stopped on logout and in onDestroy.
        startService(new Intent(this, Lat_long_service.class));

        // The cast requires the application class to be MainApplication, or it throws
        // ClassCastException.
        globalVariable = (MainApplication) getApplicationContext();


        // The MessageBody and req_id extras supply the popup text and the ride ID sent with either
        // choice.
        if (getIntent().hasExtra("PENDING_STATUS")) {
            final String MsgBody = getIntent().getExtras().getString("MessageBody");
            final String rideId = getIntent().getExtras().getString("req_id");

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches cannot close the popup, so the driver must tap accept or
            // reject.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.notification_pending_popup);
            dialog.setCanceledOnTouchOutside(false);

            TextView txtDetailMSG = (TextView) dialog.findViewById(R.id.txt_detail);
            txtDetailMSG.setText(MsgBody);

            Button accept_button = (Button) dialog.findViewById(R.id.btn_accept);
            Button reject_button = (Button) dialog.findViewById(R.id.btn_reject);

            // Both buttons post to this one endpoint and differ only in Status: "1" accepts and
            // "6" rejects.
            final String driverStatusUrl =getString(R.string.Environment) +"webservice/driverservice.asmx/DriverStatus";


            accept_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    pDialog = new ProgressDialog(MainActivity.this);
                    pDialog.setMessage("Loading...");
                    pDialog.show();
                    // Both accept and reject set this flag to "TRUE".
                    MainApplication.setNotificationAccepted("TRUE");

                    params = new HashMap<>();
                    params.put("DriverId", ID);
                    params.put("RideId", rideId);
                    // String.valueOf turns the current coordinates into text; for example, a
                    // latitude of 12.5 is sent as "12.5". Address, Mile and Time are sent empty.
                    params.put("Lat", String.valueOf(mGpsTracker.getLatitude()));
                    params.put("Long", String.valueOf(mGpsTracker.getLongitude()));
                    params.put("Address", "");
                    params.put("Status", "1");
                    params.put("Mile", "");
                    params.put("Time", "");
                    params.put("CancelReason","Nothing");
                    params.put("CompanyId",CompanyId);


                    postCallWSTask = new PostCallTask(MainActivity.this, params, new GetJSONListener() {

                        @Override
                        public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                            // Dismissed before parsing, so the spinner closes even when the reply
                            // below fails to parse.
                            pDialog.dismiss();
                            pDialog.cancel();


                            // Expects a reply such as {"Result":[{"Status":"success"}]}. An empty
                            // Result array makes getJSONObject(0) throw JSONException, and any
                            // status other than "success" or "fail" changes nothing.
                            JSONObject objectlevel1 = new JSONObject(jsonFromNet);
                            JSONArray response = objectlevel1.getJSONArray("Result");
                            if (response.getJSONObject(0).getString("Status").equals("success")) {
                                Toast.makeText(MainActivity.this, "Ride accepted and added to Booked Rides.", Toast.LENGTH_SHORT).show();

                                Fragment fragment2 = new DashboardFragment();
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                // Added to the back stack, so Back from the dashboard returns to
                                // the screen it replaced.
                                fragmentTransaction.replace(R.id.frame_container, fragment2).addToBackStack(null);
                                fragmentTransaction.commit();
                            } else if (response.getJSONObject(0).getString("Status").equals("fail")) {
                                // "fail" means another driver already took the ride; the current
                                // screen is kept.
                                Toast.makeText(MainActivity.this, "Ride is already accepted", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    postCallWSTask.execute(driverStatusUrl);
                }
            });
            reject_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    pDialog = new ProgressDialog(MainActivity.this);
                    pDialog.setMessage("Loading...");
                    pDialog.show();
                    MainApplication.setNotificationAccepted("TRUE");

                    params = new HashMap<>();
                    params.put("DriverId", ID);
                    params.put("RideId", rideId);
                    params.put("Lat", String.valueOf(mGpsTracker.getLatitude()));
                    params.put("Long", String.valueOf(mGpsTracker.getLongitude()));
                    params.put("Address", "");
                    // Status "6" marks rejection; every other field matches the accept request.
                    params.put("Status", "6");
                    params.put("Mile", "");
                    params.put("Time", "");
                    params.put("CancelReason","Nothing");
                    params.put("CompanyId",CompanyId);


                    postCallWSTask = new PostCallTask(MainActivity.this, params, new GetJSONListener() {

                        @Override
                        public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                            pDialog.dismiss();
                            pDialog.cancel();


                            JSONObject objectlevel1 = new JSONObject(jsonFromNet);
                            JSONArray response = objectlevel1.getJSONArray("Result");
                            if (response.getJSONObject(0).getString("Status").equals("success")) {
                                // A "success" reply shows the rejection toast and then opens the
                                // dashboard, as accept does.
                                Toast.makeText(MainActivity.this, "Ride Successfully rejected.", Toast.LENGTH_LONG).show();


                                Fragment fragment2 = new DashboardFragment();
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_container, fragment2).addToBackStack(null);
                                fragmentTransaction.commit();
                            } else if (response.getJSONObject(0).getString("Status").equals("fail")) {

                            }
                        }
                    });
                    postCallWSTask.execute(driverStatusUrl);


                }
            });

            // Shown only after both button listeners are attached.
            dialog.show();
        }

        if (IS_INVOICE_SCREEN) {
            // In this branch the title stays "inLoco" and no drawer item is checked.
            FragmentTransaction transaction_dashboard = getSupportFragmentManager().beginTransaction();
            transaction_dashboard.replace(R.id.frame_container, new InvoiceFragment()).addToBackStack(null);
            if (savedInstanceState == null) {
                transaction_dashboard.commit();
            }
        } else {
            // On recreation the restored fragment is kept, so no second dashboard is stacked. The
            // invoice branch above likewise commits its screen only on a first creation.
            if (savedInstanceState == null) {
                // The home item is checked, but the title stays "inLoco" until a drawer item is
                // chosen.
                navigationView.setCheckedItem(R.id.home);
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.home);
                // Assigned before setFragment because setFragment reads the static field, not its
                // argument.
                fragment = new DashboardFragment();
                setFragment(menuItem);
            }
        }
        // Every screen swap adds a back stack entry. For example, Back on the first dashboard pops
        // the stack to 0, which finishes the activity instead of leaving frame_container empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });


    }

    /**
     * Replaces frame_container with the static fragment and stacks the change under the name "".
     * The MenuItem argument is not used, and a null fragment commits nothing. Each call adds one
     * back stack entry, so each Back press pops one screen.
     */
    private void setFragment(MenuItem item) {
        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack("");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case R.id.nav_dash:
                drawer.closeDrawers();
                fragment = new DashboardFragment();
                setFragment(item);
                mTitle.setText("Home");


                break;
            case R.id.nav_pending_rides:
                fragment = new PendingRidesFragment();
                setFragment(item);
                mTitle.setText("Ride Requests");


                drawer.closeDrawers();


                break;

            case R.id.nav_ride_history:

                fragment = new RidingHistoryFragment();
                setFragment(item);
                mTitle.setText("Ride History");

                drawer.closeDrawers();

                break;


            case R.id.nav_logout:

                // Services are stopped and login keys removed before the request is sent, so they
                // stay cleared even when the server does not reply "success".
                stopService(new Intent(this, Lat_long_service.class));
                stopService(new Intent(this, RideHistoryService.class));
                SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                editor.remove("LOGED_IN");
                editor.remove("MOBNO");
                editor.remove("Firebase_LogedIN");
                editor.remove("invoice_screen");
                editor.commit();
                editor.apply();

                String OnlineStatus = getString(R.string.Environment) + "webservice/driverservice.asmx/OnlineOffline";
                params = new HashMap<>();
                // If ID is null, String.valueOf sends the text "null".
                params.put("Id", String.valueOf(ID));
                // Status "0" reports the driver as offline to the OnlineOffline service.
                params.put("Status", "0");
                params.put("CompanyId", CompanyId);
                postCallWSTask = new PostCallTask(this, params, new GetJSONListener() {

                    @Override
                    public void onRemoteCallComplete(String jsonFromNet) throws JSONException {

                        JSONObject objectlevel1 = new JSONObject(jsonFromNet);
                        JSONArray response = objectlevel1.getJSONArray("Result");
                        // Only "success" moves to LoginActivity. This activity is finished, so
                        // Back from the login screen does not return to it.
                        if (response.getJSONObject(0).getString("Status").equals("success")) {

                            drawer.closeDrawers();
                            Intent homepage = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(homepage);
                            finish();

                        } else {
                            // On any other status the driver stays on this screen, though the
                            // local login keys are already gone.
                            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                postCallWSTask.execute(OnlineStatus);

                break;


            case R.id.nav_my_ride:

                fragment = new MyRideFragment();
                setFragment(item);
                mTitle.setText("Booked Rides");
                drawer.closeDrawers();

                break;
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so RideHistoryService runs only while this activity is in the
        // foreground.
        stopService(new Intent(this, RideHistoryService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume, including the first one after onCreate.
        startService(new Intent(this, RideHistoryService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both services when the activity is destroyed, including after the finish calls in
        // logout and the back stack listener.
        stopService(new Intent(this, Lat_long_service.class));
        stopService(new Intent(this, RideHistoryService.class));
    }

    @Override
    public void onBackPressed() {
        try {
            // Default Back handling, which pops the back stack, runs only when the value is not
            // "FALSE"; with "FALSE" Back does nothing. A null value throws NullPointerException
            // here, which the catch absorbs, so Back is ignored then too.
            if (!MainApplication.getIsSetBck().equals("FALSE")) {
                super.onBackPressed();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Shows return_msg in a popup that ignores outside touches but, without setCancelable(false),
     * can still be closed with Back.
     */
    public void RideStatus() {
        final Dialog dialog = new Dialog(this);
        if (!dialog.isShowing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_change_driver_detail);
            dialog.setCanceledOnTouchOutside(false);

            TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
            textView2.setText(return_msg);




            Button btn_ok = (Button) dialog.findViewById(R.id.btn_OK);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Writes "0" to both keys again; onCreate already stored these values before
                    // the popup was shown.
                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    editor.putString("StatusRID", "0");
                    editor.putString("checkpoint", "0");

                    editor.commit();
                    editor.apply();


                }
            });
            dialog.show();
        }
    }


}
