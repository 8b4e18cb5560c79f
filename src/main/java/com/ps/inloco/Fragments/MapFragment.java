/*
 * Drives a driver's current-ride screen. It loads the ride from the RideDetails web service, draws
 * the driver position, pickup, drop and up to three via points on a Google map, and moves the ride
 * through its statuses with DriverStatus posts. onCreateView wires everything up. The reply to the
 * RideDetails request sent when RID is set reads the server Status and shows one action button for
 * it (1 tap_btn, 2 tap_arrive_btn, 7 start_Trip, 3 End_trip); any other status returns to
 * DashboardFragment. The buttons post the next status in turn (2, 7, 3, then 4) while the cancel
 * dialog posts 9, and each step swaps the visible button and redraws the markers. State is shared
 * through fields, the MainApplication object and the IN_LOCO preferences: chng_latlong picks the
 * navigation target, and Between_move_other keeps the trip start so the stopwatch runnable resumes
 * when the screen is rebuilt in status 3.
 */
package com.ps.inloco.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.MyRidePojo;
import com.ps.inloco.R;
import com.ps.inloco.Tracker.GPSTracker;
import com.ps.inloco.custom_ui.FontTextView;
import com.ps.inloco.util.Network;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ride screen's state in fields that view listeners and network callbacks read and write
 * at different times. Current is filled by the map callback, the Via fields and ride texts by the
 * second RideDetails reply, and StartTime, MillisecondTime and TimeBuff by start_Trip, the
 * stopwatch runnable and End_trip. The action-button listeners test map and Via1Loc for null
 * because a tap can come before those callbacks have run.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    Button back_button;
    /**
     * Static, so it is shared by every MapFragment instance in the process. start_Trip sets it
     * true, and tap_btn, tap_arrive_btn and End_trip set it false; each of them also writes the
     * same value to the chng_latlong preference. The navigate menu decides from the preference
     * copy, not from this field: false sends navigation to the pickup, true to the drop.
     */
    public static boolean chng_latlong = false;
    /**
     * Boxed copy of the chng_latlong preference. It is read in onCreateView and read again on
     * every navigate tap, so a change the action buttons made after the view was created is picked
     * up before a route is opened.
     */
    Boolean Shared_chng_latlong;
    SharedPreferences SHAREDPREFERENCES;
    /**
     * Current is the driver position, taken once from mGPS inside the getMapAsync callback. Every
     * redraw reuses it as the point under the status icon, and it stays null until that callback
     * runs. Current3, Current4 and Current5 hold the via points and are recomputed in each redraw,
     * only for the via stops that are present.
     */
    LatLng Current, Current3, Current4, Current5;
    /**
     * Request code sent with each CALL_PHONE permission request made from the call icon listeners.
     */
    public static int REQUEST_CALL_PHONE = 100;
    /**
     * Starts from the RIDE_STATUS preference and is overwritten by the Status field of the second
     * RideDetails reply, whose switch turns it into the visible button and marker icon.
     */
    int R_status;
    Marker marker;
    int driverStatusSequence;
    /**
     * Ride details kept as strings. RID is the ride id sent with every request: it comes from the
     * dashboard when MainApplication says the screen was opened from there, otherwise from the RID
     * preference. The Via fields come from the RideDetails reply, where a location of "0" marks an
     * absent stop, and both the map and the info dialog test for that value.
     */
    String Code, DropLoc, PickupLoc, RideDate, SharedPref_driver_status, CUS_CONT, RID, MOB_NO, COMPANY_ID
            , shared_plat, RideNotes, shared_plong, Luggage, NoofPassenger, Via1Loc, Via2Loc, Via3Loc, Via1Lat, Via2Lat, Via3Lat, Via1Long, Via2Long, Via3Long
            , FlightNo, Invoice, RDistance, CustomerFName, CustomerLName, CustomerFName1;
    FontTextView mTitle;
    Button start_Trip, tap_arrive_btn, tap_btn, End_trip;
    ImageView calimage, btn_navigate;
    private boolean resume = false;
    TextView pay_type, mob_num, Distance_mile;
    TextView TIMER;
    GPSTracker mtracker;
    Long between_time;
    MainApplication globalVariable;
    /**
     * Read from the Hour_Distance preference, 0 when absent. tap_btn posts status 2 only while
     * this count is below 4.
     */
    Integer HourCount = 0;
    boolean isOneTime;
    String con1, Driver_id, Con2, uri, nm, Shared_rideid, RideTime;
    double latitude, longitude;
    LocationManager locationManager;
    Location location;
    JSONArray array;
    ImageView RidInfoBtn, back_arrow;
    protected GoogleApiClient mGoogleApiClient;
    GoogleMap map;
    MapView mapView;
    Toolbar toolbar1;
    /**
     * Progress dialog shared by the cancel and End_trip flows. Each flow creates a new one before
     * its request and closes it in the reply.
     */
    private ProgressDialog pDialog;
    /**
     * Request body. Each request assigns a fresh HashMap here before creating its PostCallTask, so
     * filling the body for a later request never changes the entries of a map already handed to an
     * earlier task.
     */
    Map<String, String> params;
    ArrayList<MyRidePojo> array_myride;
    /**
     * Created in onCreateView with no Looper argument, so it posts to the thread that runs
     * onCreateView. That is the main thread, where the stopwatch runnable is allowed to update
     * TIMER.
     */
    Handler handler;
    boolean timerProcessing = false;
    /**
     * Set once per view creation from appInstalledOrNot. The navigate menu checks them and shows a
     * toast instead of launching when an app is missing. An app installed while this view is alive
     * is not seen until the view is created again.
     */
    boolean isAppInstalled, isMAPimstalled;
    Criteria criteria;
    String provider, email;

    /**
     * Returns true when PackageManager knows a package with this name, and false when
     * getPackageInfo throws NameNotFoundException. On Android versions with package-visibility
     * rules, a package the app may not see also throws, so it also counts as not installed. It
     * calls getActivity(), so it must run while the fragment is attached.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            // Only whether the lookup succeeds matters; the returned PackageInfo is discarded.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }


    /**
     * Stopwatch state in uptime milliseconds. StartTime is the uptime when the trip started, and
     * MillisecondTime is the time since then as of the last tick. TimeBuff is what earlier runs
     * added, and UpdateTime is the sum that the display shows. As fields they all start at 0.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    int Seconds, Minutes, MilliSeconds;
    boolean isstart_trip = false;
    /**
     * Stopwatch tick for the ride timer. It shows TimeBuff plus the time since StartTime, then
     * reposts itself with zero delay. It therefore runs again on every pass of the main thread's
     * message queue until End_trip or onDestroyView calls handler.removeCallbacks(runnable).
     * Starting it twice without removing it would leave two copies running.
     */
    protected Runnable runnable = new Runnable() {

        public void run() {

            // SystemClock.uptimeMillis does not advance while the device is in deep sleep and
            // restarts from zero at boot. The elapsed time therefore counts awake time only, and a
            // StartTime read back from the preferences is comparable only within the same boot.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            // Total whole seconds before the modulo steps below; for an UpdateTime of 3,725,042
            // this is 3725.
            Seconds = (int) (UpdateTime / 1000);
            // Hours are taken from MillisecondTime, the time since StartTime, and wrap at 24. With
            // StartTime 7,500,000 ms ago, 7,500,000 / 3,600,000 gives 2.
            int hour = (int) ((MillisecondTime / (1000 * 60 * 60)) % 24);

            // Minutes and Seconds are both reduced modulo 60, the hours being shown apart.
            Minutes = Seconds / 60 % 60;

            Seconds = Seconds % 60;

            // Sub-second part: 3,725,042 % 1000 is 42.
            MilliSeconds = (int) (UpdateTime % 1000);

            // Hours and minutes print unpadded, seconds are padded to two digits and milliseconds
            // to three. Tracing UpdateTime 3,725,042 with TimeBuff 0: hour is 1, Minutes is 62 %
            // 60 = 2 and Seconds is 3725 % 60 = 5, so the text reads 1:2:05:042.
            TIMER.setText("" + hour + ":"
                    + Minutes + ":"
                    + String.format("%02d", Seconds) + ":"
                    + String.format("%03d", MilliSeconds));

            handler.postDelayed(this, 0);
        }

    };


    /**
     * Places an unstyled marker on the GPS position and zooms there at level 12, then a second
     * later adds pickup and drop markers. It needs mGPS, which is created only in onCreateView's
     * online branch. It also needs pickup and drop coordinates in MainApplication that parse as
     * doubles: a null coordinate makes Double.valueOf throw NullPointerException, and text that is
     * not a number throws NumberFormatException.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        double lat = Double.valueOf(globalVariable.getmRidePLAT());
        double LONG = Double.valueOf(globalVariable.getmRidePLONG());

        LatLng pickup_pos = new LatLng(lat, LONG);
        double current_latitude = mGPS.getLatitude();
        double current_longitude = mGPS.getLongitude();
        final LatLng Current_pos2 = new LatLng(current_latitude, current_longitude);
        double lat3 = Double.valueOf(globalVariable.getmRideDLat());
        double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
        final LatLng drop_pos = new LatLng(lat3, LONG3);
        // map is stored before use, so later listeners and the delayed runnable below work on the
        // same GoogleMap.
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);

        map.addMarker(new MarkerOptions().position(Current_pos2));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(Current_pos2, 12));
        // The pickup and drop markers are added one second later through a new Handler bound to
        // the calling thread. The two moveCamera calls run back to back, so the second one decides
        // the view: the camera ends centred on the drop at zoom 10.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {


                                          map.addMarker(new MarkerOptions().position(pickup_pos));
                                          map.addMarker(new MarkerOptions().position(drop_pos));
                                          map.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup_pos, 10));
                                          map.moveCamera(CameraUpdateFactory.newLatLngZoom(drop_pos, 10));
                                      }
                                  }
                , 1000);


    }

    /**
     * Position source for Current and for this class's own onMapReady. It is assigned only in
     * onCreateView's online branch, so it stays null when the screen opened offline.
     */
    GPSTracker mGPS;

    /**
     * onActivityCreated runs after onCreateView, so SHAREDPREFERENCES, CUS_CONT and calimage are
     * already set. The call listeners set here replace those installed in onCreateView. As there,
     * a non-null "cus_con1" listener replaces the CUS_CONT one, and without CALL_PHONE a tap only
     * requests it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs its own network check. When offline here, it shows the network dialog, and any call
        // listeners that onCreateView set stay in place.
        if (Network.isNetworkConnected(getContext())) {

            // CUS_CONT is whatever onCreateView left. On the non-fetch path it comes from the
            // CUS_CONT preference. It may also come from a RideDetails reply that already arrived
            // when the screen came from the dashboard. Otherwise it is still null.
            String cus_num = CUS_CONT;
            String cus_num2 = SHAREDPREFERENCES.getString("cus_con1", null);
            // Joining "tel:" with a null number would give "tel:null", but each URI is used only
            // behind its own null check below.
            String telUri1 = "tel:" + cus_num;
            String telUri2 = "tel:" + cus_num2;

            if (cus_num != null) {
                calimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission is checked at tap time. Without CALL_PHONE the tap only
                        // requests it and shows a toast; no call is placed, so the driver taps
                        // again after granting.
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                            Toast.makeText(getActivity(), "Please Give Call Permission..", Toast.LENGTH_LONG).show();
                        } else {
                            // ACTION_CALL places the call directly rather than opening the dialer
                            // with the number filled in.
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse(telUri1));
                            startActivity(callIntent);
                        }
                    }
                });

            }
            if (cus_num2 != null) {
                calimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                            Toast.makeText(getActivity(), "Please Give Call Permission..", Toast.LENGTH_LONG).show();
                        } else {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse(telUri2));
                            startActivity(callIntent);
                        }
                    }
                });
            }
        } else {
            Network.networkDialog(getContext());
        }
    }


    /**
     * Returns true only when both ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION are granted to
     * the given context; if either is missing it returns false.
     */
    public boolean checkPermissionL(Context context) {
        int firstFineLocationPermissionCheck = ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int secondCoarseLocationPermissionCheck = ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.ACCESS_COARSE_LOCATION
        );

        return (firstFineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED &&
                secondCoarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED
        );
    }

    /**
     * Reassigned for every web request, so it refers only to the latest PostCallTask; each task
     * reports to the listener it was built with.
     */
    private PostCallTask postCallWSTask;

    /**
     * Builds the view and installs all behaviour in a fixed order. It first reads identity and
     * ride state from the IN_LOCO preferences and MainApplication and finds the views. Then, only
     * when online, it starts the map and sets up the call listeners, up to two RideDetails
     * requests and the cancel, info and navigate listeners. The four action-button listeners are
     * installed after that block whether or not the device is online, so offline they still
     * respond and show the network dialog. Returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        globalVariable = (MainApplication) getActivity().getApplicationContext();
        // The toolbar lives in the hosting activity's layout, not in this fragment's view, so the
        // host must contain R.id.toolbar with a toolbar_txt child.
        toolbar1 = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar1.findViewById(R.id.toolbar_txt);
        mTitle.setText("Current Ride");
        Distance_mile = (TextView) view.findViewById(R.id.miles);
        // Private preferences file shared with the rest of the app. ID read below goes into every
        // DriverStatus post, while RID and COMPANY_ID go into every request this screen sends.
        SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        Shared_chng_latlong = SHAREDPREFERENCES.getBoolean("chng_latlong", false);
        // ID is a local captured by the listeners below. It is read once, so a later change to the
        // ID preference is not seen by this view.
        String ID = SHAREDPREFERENCES.getString("ID", null);
        COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);
        // When the screen came from the dashboard, the ride id comes from MainApplication and the
        // RID preference is ignored.
        if (globalVariable.isDASHBOARD()) {
            RID = globalVariable.getRideIdfromDashboard();
        } else {
            RID = SHAREDPREFERENCES.getString("RID", null);
        }

        MOB_NO = SHAREDPREFERENCES.getString("MOB_NO", null);
        SharedPref_driver_status = SHAREDPREFERENCES.getString("DRIVER_STATUS", null);
        driverStatusSequence = SHAREDPREFERENCES.getInt("DRIVER_STATUS_Sequence", 0);
        shared_plat = SHAREDPREFERENCES.getString("shared_plat", null);
        shared_plong = SHAREDPREFERENCES.getString("shared_plong", null);
        isAppInstalled = appInstalledOrNot("com.waze");
        isMAPimstalled = appInstalledOrNot("com.google.android.apps.maps");
        handler = new Handler();
        tap_btn = (Button) view.findViewById(R.id.tap_btn);
        tap_arrive_btn = (Button) view.findViewById(R.id.tap_arrive_btn);
        start_Trip = (Button) view.findViewById(R.id.start_trip);
        TIMER = (TextView) view.findViewById(R.id.timer);
        pay_type = (TextView) view.findViewById(R.id.p_type);
        mob_num = (TextView) view.findViewById(R.id.call);
        ImageView cancel_btn = (ImageView) view.findViewById(R.id.cancel_btn);
        End_trip = (Button) view.findViewById(R.id.end_trip);
        calimage = (ImageView) view.findViewById(R.id.callimage);
        // Declared final because both the start_Trip listener and the status 3 branch of the
        // RideDetails reply hide it when TIMER takes its place.
        final TextView ContNum = (TextView) view.findViewById(R.id.textView31);


        // Everything up to the matching else needs the network. Without it, this method starts no
        // map and no RideDetails request, and sets none of the cancel, info, navigate or call
        // listeners here. mGPS, map and Current are then left unset.
        if (Network.isNetworkConnected(getContext())) {

            // When MainApplication's flag is set, ride details are fetched into MainApplication
            // first. Otherwise the distance and coordinates it already holds from earlier screens
            // are used as they are.
            if (globalVariable.isCust_ID_from_OnCLick_Currnt_ride()) {

                // The endpoint URL is the Environment string resource, followed by the service
                // path and the method name.
                String get_ride_details_wsUrl = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "RideDetails";
                params = new HashMap<String, String>();
                params.put("RideId", RID);
                params.put("CompanyId", COMPANY_ID);
                postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                    @Override
                    public void onRemoteCallComplete(String result) throws JSONException {
                        JSONObject mainjsonobj = new JSONObject(result);
                        // Only the first element of Result is read. An empty Result array makes
                        // getJSONObject(0) throw JSONException, and then none of the fields below
                        // are set.
                        JSONArray rides = mainjsonobj.getJSONArray("Result");
                        String CId = rides.getJSONObject(0).getString("CId");
                        // optDouble falls back to 0.0 when RDistance is missing or not a number,
                        // so the distance text then reads 0.00 M.
                        Double Tot_Distance = rides.getJSONObject(0).optDouble("RDistance", 0.0);
                        String CON = rides.getJSONObject(0).getString("CustomerContact");
                        // Two fixed decimals: 7.5 prints as 7.50 and 3.14159 as 3.14.
                        DecimalFormat df = new DecimalFormat("0.00");
                        pay_type.setText(rides.getJSONObject(0).getString("Payment"));
                        Distance_mile.setText(df.format(Tot_Distance) + " M");
                        // The map redraws, the navigation menu and the DriverStatus posts read
                        // these MainApplication values later. Until this reply arrives, they hold
                        // whatever an earlier screen set.
                        globalVariable.setCustomerContact(CON);
                        globalVariable.setmRideCustId(CId);
                        globalVariable.setmRideDistance(Tot_Distance);
                        globalVariable.setmRideDLat(rides.getJSONObject(0).getString("DLat"));
                        globalVariable.setmRideDLong(rides.getJSONObject(0).getString("DLong"));
                        globalVariable.setmRidePLAT(rides.getJSONObject(0).getString("PLat"));
                        globalVariable.setmRidePLONG(rides.getJSONObject(0).getString("PLong"));
                        globalVariable.setmRidePLocation(rides.getJSONObject(0).getString("PickupLoc"));
                        globalVariable.setmRideDLocation(rides.getJSONObject(0).getString("DropLoc"));
                        // CUS_CONT takes the fetched contact only when the screen came from the
                        // dashboard.
                        if (globalVariable.isDASHBOARD()) {
                            CUS_CONT = globalVariable.getCustomerContact();
                        }

                        // cus_con1 is saved so that onActivityCreated and a later onCreateView can
                        // use it. It takes effect there only if this reply arrived before they
                        // read the preference.
                        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                        editor.putString("cus_con1", globalVariable.getCustomerContact());
                        editor.putString("miles", String.valueOf(Tot_Distance));
                        editor.commit();
                        editor.apply();
                    }
                });
                postCallWSTask.execute(get_ride_details_wsUrl);
            } else {
                // No fetch: the distance shown is MainApplication's value as a bare number,
                // without the M suffix that the fetch branch appends.
                DecimalFormat df = new DecimalFormat("0.00");
                Distance_mile.setText(df.format(globalVariable.getmRideDistance()));
                SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                editor.putString("miles", String.valueOf(globalVariable.getmRideDistance()));
                // Removing cus_con1 makes the call listeners below, and those in
                // onActivityCreated, dial the CUS_CONT preference, so a contact saved by an
                // earlier fetched ride is not reused.
                editor.remove("cus_con1");
                editor.commit();
                editor.apply();
                CUS_CONT = SHAREDPREFERENCES.getString("CUS_CONT", null);
            }

            mGPS = new GPSTracker(getActivity());
            mapView = (MapView) view.findViewById(R.id.mapview);
            // MapView needs the host's lifecycle calls forwarded to it. onCreate receives the
            // saved state here, and onResume is called right away so the map starts without
            // waiting for the fragment's own onResume.
            mapView.onCreate(savedInstanceState);
            HourCount = SHAREDPREFERENCES.getInt("Hour_Distance", 0);
            R_status = SHAREDPREFERENCES.getInt("RIDE_STATUS", 0);
            globalVariable.setIsSetBck("FALSE");
            mapView.onResume();
            // The map callback runs later, after this method returns. It sets map and Current,
            // which the action-button redraws need, and draws the first version of the markers.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    // setMyLocationEnabled needs a location permission at this point; the Maps
                    // library throws SecurityException when neither fine nor coarse location is
                    // granted.
                    map.setMyLocationEnabled(true);

                    // Current is assigned only here, so every later redraw places the status icon
                    // at the position read when the map became ready, not where the driver is now.
                    Current = new LatLng(mGPS.getLatitude(), mGPS.getLongitude());

                    // A default marker at Current, titled with MainApplication's address; the
                    // delayed block adds a second marker with an icon at the same point.
                    map.addMarker(new MarkerOptions().position(Current).title(globalVariable.getAddress()).snippet("Marker Description"));
                    // Posting with zero delay runs the block after this callback returns, on the
                    // main thread, where the Maps callback runs.
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      try {
                                                          MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                                          m.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                                                          map.addMarker(m);
                                                          double lat = Double.valueOf(globalVariable.getmRidePLAT());
                                                          double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                                                          LatLng pickup_pos = new LatLng(lat, LONG);
                                                          MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                                          m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                                                          map.addMarker(m2);

                                                          double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                                                          double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                                                          LatLng drop_pos = new LatLng(lat3, LONG3);
                                                          MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                                          m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                                                          map.addMarker(m3);

                                                          // Fits current, pickup and drop into view. The
                                                          // 90-pixel map padding on each side and the 20-pixel
                                                          // bounds padding combine to keep the three points
                                                          // clear of the edges. newLatLngBounds without a size
                                                          // requires the map view to have been laid out.
                                                          LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                                          builder2.include(Current);
                                                          builder2.include(pickup_pos);
                                                          builder2.include(drop_pos);
                                                          LatLngBounds bounds2 = builder2.build();
                                                          map.setPadding(90, 90, 90, 90);
                                                          map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds2, 20));
                                                      }

                                                      catch (NullPointerException e) {
                                                          e.printStackTrace();

                                                      }
                                                  }
                                              }
                            , 0);

                }
            });

            // telUri1 and telUri2 are fixed at this point. A contact that arrives later in a RideDetails
            // reply does not change the number these listeners dial.
            String cus_num = CUS_CONT;
            String cus_num2 = SHAREDPREFERENCES.getString("cus_con1", null);
            String telUri1 = "tel:" + cus_num;
            String telUri2 = "tel:" + cus_num2;


            // Without cus_con1 this listener stays in place and dials CUS_CONT. When cus_con1 is
            // also set, the next setOnClickListener replaces it, since a view holds a single click
            // listener.
            if (cus_num != null) {
                calimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse(telUri1));
                        startActivity(callIntent);
                    }
                });
            }
            if (cus_num2 != null) {
                calimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                            Toast.makeText(getActivity(), "Please Give Call Permission..", Toast.LENGTH_LONG).show();
                        } else {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse(telUri2));
                            startActivity(callIntent);
                        }
                    }
                });
            }

            // A second RideDetails request, sent whenever a ride id is known, even while the fetch
            // above may still be in flight. Its reply fills the ride fields and picks the status
            // screen.
            if (RID != null) {
                // The progress dialog is final so the reply can close it. The reply dismisses it
                // before parsing, so it closes even when parsing then throws.
                final ProgressDialog pd = new ProgressDialog(getActivity());
                if (!pd.isShowing()) {
                    pd.setMessage("loading");
                    pd.show();
                }
                String get_ride_details_wsUrl = getString(R.string.Environment) + "webservice/driverservice.asmx/" + "RideDetails";
                params = new HashMap<String, String>();
                params.put("RideId", RID);
                params.put("CompanyId", COMPANY_ID);
                postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                    @Override
                    public void onRemoteCallComplete(String result) throws JSONException {
                        pd.dismiss();
                        JSONObject mainjsonobj = new JSONObject(result);
                        // Kept in a field, though only element 0 is read below; an empty Result
                        // array throws at the first getJSONObject(0).
                        array = mainjsonobj.getJSONArray("Result");

                        R_status = array.getJSONObject(0).getInt("Status");
                        PickupLoc = array.getJSONObject(0).getString("PickupLoc");
                        // The action-button redraws test only Via1Loc for null before using all
                        // the Via fields, which are assigned here one after another.
                        Via1Loc = array.getJSONObject(0).getString("Via1Loc");
                        Via2Loc = array.getJSONObject(0).getString("Via2Loc");
                        Via3Loc = array.getJSONObject(0).getString("Via3Loc");
                        Via1Lat = array.getJSONObject(0).getString("Via1Lat");
                        Via2Lat = array.getJSONObject(0).getString("Via2Lat");
                        Via3Lat = array.getJSONObject(0).getString("Via3Lat");
                        Via1Long = array.getJSONObject(0).getString("Via1Long");
                        Via2Long = array.getJSONObject(0).getString("Via2Long");
                        Via3Long = array.getJSONObject(0).getString("Via3Long");
                        FlightNo = array.getJSONObject(0).getString("FlightNo");
                        Luggage = array.getJSONObject(0).getString("Luggage");
                        NoofPassenger = array.getJSONObject(0).getString("NoofPassenger");
                        DropLoc = array.getJSONObject(0).getString("DropLoc");
                        RideDate = array.getJSONObject(0).getString("ETP");
                        Code = array.getJSONObject(0).getString("Code");
                        Invoice = array.getJSONObject(0).getString("Invoice");
                        RideNotes = array.getJSONObject(0).getString("RideNotes");
                        CustomerFName1 = array.getJSONObject(0).getString("CustomerFName");
                        CustomerLName = array.getJSONObject(0).getString("CustomerLName");
                        RDistance = array.getJSONObject(0).getString("RDistance");
                        CustomerFName = array.getJSONObject(0).getString("CustomerFName");
                        // The Payment text from this reply overwrites whatever the first fetch may
                        // have shown.
                        pay_type.setText(array.getJSONObject(0).getString("Payment"));
                        driverStatusSequence = SHAREDPREFERENCES.getInt("DRIVER_STATUS_Sequence", 0);
                        // Status values 1, 2, 3 and 7 each show one action button and redraw the
                        // map with a matching icon at the current position. Any other value, such
                        // as 4 or 9, replaces this screen with DashboardFragment.
                        switch (R_status) {

                            // Status 1: only tap_btn is shown, and the current position gets the
                            // accepted icon. map.clear() first removes the markers placed by the
                            // getMapAsync callback so they are not drawn twice. This case and
                            // cases 2, 3 and 7 are wrapped in try. If map or a ride coordinate is
                            // not ready yet, a toast appears instead of the exception leaving the
                            // callback, after the button is shown.
                            case 1: {
                                try {
                                    if (R_status == 1) {
                                        tap_btn.setBackground(getResources().getDrawable(R.drawable.rounded_button_accept));
                                        tap_btn.setVisibility(View.VISIBLE);
                                        tap_arrive_btn.setVisibility(View.GONE);
                                        start_Trip.setVisibility(View.GONE);
                                        End_trip.setVisibility(View.GONE);

                                        map.clear();
                                        MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m.icon(BitmapDescriptorFactory.fromResource(R.drawable.accepted));
                                        map.addMarker(m);
                                        double lat = Double.valueOf(globalVariable.getmRidePLAT());
                                        double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                                        LatLng pickup_pos = new LatLng(lat, LONG);
                                        MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                                        map.addMarker(m2);

                                        double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                                        double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                                        LatLng drop_pos = new LatLng(lat3, LONG3);
                                        MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                                        map.addMarker(m3);

                                        // Via stops nest: Via2 is drawn only when Via1 is present,
                                        // and Via3 only when Via2 is. With Via1Loc "0" and Via2Loc
                                        // set, no via marker appears.
                                        if (!Via1Loc.equals("0")) {
                                            double lat4 = Double.valueOf(Via1Lat);
                                            double LONG4 = Double.valueOf(Via1Long);
                                            Current3 = new LatLng(lat4, LONG4);
                                            MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                                            m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                            map.addMarker(m4);

                                            if (!Via2Loc.equals("0")) {
                                                double lat5 = Double.valueOf(Via2Lat);
                                                double LONG5 = Double.valueOf(Via2Long);
                                                Current4 = new LatLng(lat5, LONG5);
                                                MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                                                m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                map.addMarker(m5);

                                                if (!Via3Loc.equals("0")) {
                                                    double lat6 = Double.valueOf(Via3Lat);
                                                    double LONG6 = Double.valueOf(Via3Long);
                                                    Current5 = new LatLng(lat6, LONG6);
                                                    MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                                    m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                    map.addMarker(m6);
                                                }
                                            }
                                        }

                                        // The bounds follow the same nesting as the markers, so
                                        // Current3 to Current5 are included only after being set
                                        // above for this ride.
                                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                        builder2.include(Current);
                                        builder2.include(pickup_pos);
                                        builder2.include(drop_pos);
                                        if (!Via1Loc.equals("0")) {
                                            builder2.include(Current3);
                                            if (!Via2Loc.equals("0")) {
                                                builder2.include(Current4);
                                                if (!Via3Loc.equals("0")) {
                                                    builder2.include(Current5);
                                                }
                                            }
                                        }
                                        LatLngBounds bounds3 = builder2.build();
                                        map.setPadding(90, 90, 90, 90);
                                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Some Went to wrong", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            // Status 2: only tap_arrive_btn is shown and the current position gets
                            // the arrive icon; otherwise the redraw matches case 1.
                            case 2: {
                                try {
                                    if (R_status == 2) {

                                        tap_arrive_btn.setBackground(getResources().getDrawable(R.drawable.rounded_button_arrival));
                                        tap_arrive_btn.setVisibility(View.VISIBLE);
                                        tap_btn.setVisibility(View.GONE);
                                        start_Trip.setVisibility(View.GONE);
                                        End_trip.setVisibility(View.GONE);
                                        map.clear();

                                        MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrive));
                                        map.addMarker(m);
                                        double lat = Double.valueOf(globalVariable.getmRidePLAT());
                                        double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                                        LatLng pickup_pos = new LatLng(lat, LONG);
                                        MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                                        map.addMarker(m2);

                                        double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                                        double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                                        LatLng drop_pos = new LatLng(lat3, LONG3);
                                        MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                                        map.addMarker(m3);

                                        if (!Via1Loc.equals("0")) {
                                            double lat4 = Double.valueOf(Via1Lat);
                                            double LONG4 = Double.valueOf(Via1Long);
                                            Current3 = new LatLng(lat4, LONG4);
                                            MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                                            m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                            map.addMarker(m4);

                                            if (!Via2Loc.equals("0")) {
                                                double lat5 = Double.valueOf(Via2Lat);
                                                double LONG5 = Double.valueOf(Via2Long);
                                                Current4 = new LatLng(lat5, LONG5);
                                                MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                                                m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                map.addMarker(m5);

                                                if (!Via3Loc.equals("0")) {
                                                    double lat6 = Double.valueOf(Via3Lat);
                                                    double LONG6 = Double.valueOf(Via3Long);
                                                    Current5 = new LatLng(lat6, LONG6);
                                                    MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                                    m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                    map.addMarker(m6);
                                                }
                                            }
                                        }

                                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                        builder2.include(Current);
                                        builder2.include(pickup_pos);
                                        builder2.include(drop_pos);
                                        if (!Via1Loc.equals("0")) {
                                            builder2.include(Current3);
                                            if (!Via2Loc.equals("0")) {
                                                builder2.include(Current4);
                                                if (!Via3Loc.equals("0")) {
                                                    builder2.include(Current5);
                                                }
                                            }
                                        }
                                        LatLngBounds bounds3 = builder2.build();
                                        map.setPadding(90, 90, 90, 90);
                                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Some Went to wrong", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            }
                            case 3: {
                                try {
                                    if (R_status == 3) {
                                        End_trip.setBackground(getResources().getDrawable(R.drawable.rounded_button_end));
                                        End_trip.setVisibility(View.VISIBLE);
                                        tap_btn.setVisibility(View.GONE);
                                        tap_arrive_btn.setVisibility(View.GONE);
                                        start_Trip.setVisibility(View.GONE);
                                        // The trip is under way: the stopwatch goes on from the start
                                        // time saved by start_Trip.
                                        ContNum.setVisibility(View.GONE);
                                        TIMER.setVisibility(View.VISIBLE);
                                        // Without a saved Between_move_other, the fallback is the
                                        // current uptime, so the timer starts again from zero.
                                        StartTime = SHAREDPREFERENCES.getLong("Between_move_other", SystemClock.uptimeMillis());
                                        handler.postDelayed(runnable, 0);
                                        map.clear();

                                        MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m.icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
                                        map.addMarker(m);
                                        double lat = Double.valueOf(globalVariable.getmRidePLAT());
                                        double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                                        LatLng pickup_pos = new LatLng(lat, LONG);
                                        MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                                        map.addMarker(m2);

                                        double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                                        double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                                        LatLng drop_pos = new LatLng(lat3, LONG3);
                                        MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                                        map.addMarker(m3);

                                        if (!Via1Loc.equals("0")) {
                                            double lat4 = Double.valueOf(Via1Lat);
                                            double LONG4 = Double.valueOf(Via1Long);
                                            Current3 = new LatLng(lat4, LONG4);
                                            MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                                            m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                            map.addMarker(m4);

                                            if (!Via2Loc.equals("0")) {
                                                double lat5 = Double.valueOf(Via2Lat);
                                                double LONG5 = Double.valueOf(Via2Long);
                                                Current4 = new LatLng(lat5, LONG5);
                                                MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                                                m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                map.addMarker(m5);

                                                if (!Via3Loc.equals("0")) {
                                                    double lat6 = Double.valueOf(Via3Lat);
                                                    double LONG6 = Double.valueOf(Via3Long);
                                                    Current5 = new LatLng(lat6, LONG6);
                                                    MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                                    m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                    map.addMarker(m6);
                                                }
                                            }
                                        }

                                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                        builder2.include(Current);
                                        builder2.include(pickup_pos);
                                        builder2.include(drop_pos);
                                        if (!Via1Loc.equals("0")) {
                                            builder2.include(Current3);
                                            if (!Via2Loc.equals("0")) {
                                                builder2.include(Current4);
                                                if (!Via3Loc.equals("0")) {
                                                    builder2.include(Current5);
                                                }
                                            }
                                        }
                                        LatLngBounds bounds3 = builder2.build();
                                        map.setPadding(90, 90, 90, 90);
                                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Some Went to wrong", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            }
                            // Status 7: only start_Trip is shown and the current position gets the
                            // start icon, which matches what tap_arrive_btn leaves on screen.
                            case 7: {
                                try {
                                    if (R_status == 7) {
                                        start_Trip.setBackground(getResources().getDrawable(R.drawable.rounded_button_start));
                                        start_Trip.setVisibility(View.VISIBLE);
                                        tap_btn.setVisibility(View.GONE);
                                        tap_arrive_btn.setVisibility(View.GONE);
                                        End_trip.setVisibility(View.GONE);
                                        map.clear();

                                        MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
                                        map.addMarker(m);
                                        double lat = Double.valueOf(globalVariable.getmRidePLAT());
                                        double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                                        LatLng pickup_pos = new LatLng(lat, LONG);
                                        MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                                        map.addMarker(m2);

                                        double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                                        double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                                        LatLng drop_pos = new LatLng(lat3, LONG3);
                                        MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                                        m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                                        map.addMarker(m3);

                                        if (!Via1Loc.equals("0")) {
                                            double lat4 = Double.valueOf(Via1Lat);
                                            double LONG4 = Double.valueOf(Via1Long);
                                            Current3 = new LatLng(lat4, LONG4);
                                            MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                                            m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                            map.addMarker(m4);

                                            if (!Via2Loc.equals("0")) {
                                                double lat5 = Double.valueOf(Via2Lat);
                                                double LONG5 = Double.valueOf(Via2Long);
                                                Current4 = new LatLng(lat5, LONG5);
                                                MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                                                m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                map.addMarker(m5);

                                                if (!Via3Loc.equals("0")) {
                                                    double lat6 = Double.valueOf(Via3Lat);
                                                    double LONG6 = Double.valueOf(Via3Long);
                                                    Current5 = new LatLng(lat6, LONG6);
                                                    MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                                    m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                                    map.addMarker(m6);
                                                }
                                            }
                                        }

                                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                        builder2.include(Current);
                                        builder2.include(pickup_pos);
                                        builder2.include(drop_pos);
                                        if (!Via1Loc.equals("0")) {
                                            builder2.include(Current3);
                                            if (!Via2Loc.equals("0")) {
                                                builder2.include(Current4);
                                                if (!Via3Loc.equals("0")) {
                                                    builder2.include(Current5);
                                                }
                                            }
                                        }
                                        LatLngBounds bounds3 = builder2.build();
                                        map.setPadding(90, 90, 90, 90);
                                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Some Went to wrong", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            }
                            // Any status without a button of its own leaves the ride screen for
                            // the dashboard.
                            default: {
                                FragmentTransaction fragmentTransaction
                                        = getActivity().getSupportFragmentManager().beginTransaction();
                                // addToBackStack(null) lets Back return to this fragment, which
                                // then runs onCreateView again.
                                fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        }

                    }
                });
                postCallWSTask.execute(get_ride_details_wsUrl);
            }

            // Opens the cancel dialog; the post is sent from the dialog's own button, not from
            // this tap.
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.new_dialog_cancel);
                    dialog.show();

                    final EditText edt_txt = (EditText) dialog.findViewById(R.id.edt_cancel);
                    final TextView dialog_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    dialog_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty reason only shows a toast and leaves the dialog open. A
                            // reason made of spaces is not empty, so it is sent.
                            if (!edt_txt.getText().toString().equals("")) {
                                // All four action buttons become unclickable before the request.
                                // Only a "success" reply leaves this screen; any other reply
                                // closes the progress dialog and makes them clickable again.
                                tap_btn.setClickable(false);
                                start_Trip.setClickable(false);
                                tap_arrive_btn.setClickable(false);
                                End_trip.setClickable(false);
                                pDialog = new ProgressDialog(getActivity());
                                pDialog.setMessage("Loading...");
                                pDialog.show();
                                String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "DriverStatus";
                                params = new HashMap<>();
                                params.put("DriverId", ID);
                                params.put("RideId", RID);
                                // A cancel posts status 9 with the drop coordinates,
                                // MainApplication's ride distance, a Time of 0.0 and the typed
                                // reason.
                                params.put("Lat", globalVariable.getmRideDLat());
                                params.put("Long", globalVariable.getmRideDLong());
                                params.put("Address", "");
                                params.put("Status", "9");
                                params.put("Mile", String.valueOf(globalVariable.getmRideDistance()));
                                params.put("Time", "0.0");
                                params.put("CancelReason", edt_txt.getText().toString());
                                params.put("CompanyId", COMPANY_ID);

                                postCallWSTask
                                        = new PostCallTask(getActivity(), params, new GetJSONListener() {
                                    @Override
                                    public void onRemoteCallComplete(String result) throws JSONException {
                                        JSONObject mainobj = new JSONObject(result);
                                        JSONArray jsonArray = mainobj.getJSONArray("Result");
                                        String message = jsonArray.getJSONObject(0).getString("Status");
                                        if (message.equals("success")) {
                                            pDialog.hide();
                                            dialog.dismiss();
                                            FragmentTransaction fragmentTransaction
                                                    = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                            fragmentTransaction.commit();
                                        } else {
                                            pDialog.dismiss();
                                            tap_btn.setClickable(true);
                                            start_Trip.setClickable(true);
                                            tap_arrive_btn.setClickable(true);
                                            End_trip.setClickable(true);
                                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                postCallWSTask.execute(url);
                                // The reason dialog closes as soon as the request is sent. The
                                // listener above handles the reply later, and only pDialog shows
                                // in the meantime.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Please enter Cancel reason", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // Shows the fields loaded by the second RideDetails reply. Before that reply they are
            // null, and a tap shows nothing.
            RidInfoBtn = (ImageView) view.findViewById(R.id.RidInfoBtn);
            RidInfoBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (CustomerFName == null) {
                        return;
                    }
                    // A new dialog is built on every tap, so it shows the ride fields as they
                    // stand at that moment.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_riding_history);
                    TextView txt_date = (TextView) dialog.findViewById(R.id.txt_date);
                    TextView txt_request_id = (TextView) dialog.findViewById(R.id.txt_request_id);
                    TextView txt_cust_name = (TextView) dialog.findViewById(R.id.txt_cust_name);
                    TextView txt_distance = (TextView) dialog.findViewById(R.id.txt_distance);
                    TextView txt_time = (TextView) dialog.findViewById(R.id.txt_time);
                    TextView txt_pick_up = (TextView) dialog.findViewById(R.id.txt_pick_up);
                    TextView txt_drop_off = (TextView) dialog.findViewById(R.id.txt_drop_off);
                    TextView txt_cost = (TextView) dialog.findViewById(R.id.txt_cost);
                    TextView Via1 = (TextView) dialog.findViewById(R.id.Via1);
                    TextView Via2 = (TextView) dialog.findViewById(R.id.Via2);
                    TextView Via3 = (TextView) dialog.findViewById(R.id.Via3);
                    TextView FlightNo_txt = (TextView) dialog.findViewById(R.id.FlightNotext);
                    TextView Luggage_txt = (TextView) dialog.findViewById(R.id.Luggage_text);
                    TextView NoofPassenger_txt = (TextView) dialog.findViewById(R.id.NoofPassenger_txt);
                    LinearLayout ViaLayout1 = (LinearLayout) dialog.findViewById(R.id.ViaLayout1);
                    LinearLayout ViaLayout2 = (LinearLayout) dialog.findViewById(R.id.ViaLayout2);
                    LinearLayout ViaLayout3 = (LinearLayout) dialog.findViewById(R.id.ViaLayout3);
                    TextView txt_RideNote = (TextView) dialog.findViewById(R.id.txt_RideNote);

                    txt_date.setText("" + RideDate);
                    txt_request_id.setText("" + Code);
                    // Prefixes a pound sign to the Invoice text as received.
                    txt_cost.setText("" + "\u00a3" + Invoice);
                    txt_RideNote.setText("" + RideNotes);
                    // the service sends a missing last name as the text "null"
                    if (CustomerLName.equals("null")) {
                        txt_cust_name.setText(CustomerFName + " ");
                    } else {
                        txt_cust_name.setText(CustomerFName + " " + CustomerLName);
                    }
                    // Checked after the name is set, so a first name of "null" clears the whole
                    // name, last name included.
                    if (CustomerFName.equals("null")) {
                        txt_cust_name.setText("");
                    }
                    // The distance follows the same "null" convention and becomes a blank.
                    if (RDistance.equals("null")) {
                        txt_distance.setText(" ");
                    } else {
                        txt_distance.setText(RDistance + " Miles");
                    }

                    txt_pick_up.setText("" + PickupLoc);
                    // Each via row is hidden on its own here, unlike the nested map drawing. With
                    // Via1Loc "0" and Via2Loc set, the dialog shows the Via2 row while the map
                    // shows no via stop.
                    if (Via1Loc.equals("0")) {
                        ViaLayout1.setVisibility(View.GONE);
                    } else {
                        Via1.setText(Via1Loc);
                    }
                    if (Via2Loc.equals("0")) {
                        ViaLayout2.setVisibility(View.GONE);
                    } else {
                        Via2.setText(Via2Loc);
                    }
                    if (Via3Loc.equals("0")) {
                        ViaLayout3.setVisibility(View.GONE);
                    } else {
                        Via3.setText(Via3Loc);
                    }

                    txt_drop_off.setText("" + DropLoc);
                    NoofPassenger_txt.setText(NoofPassenger);
                    Luggage_txt.setText(Luggage);
                    FlightNo_txt.setText(FlightNo);
                    dialog.show();
                }
            });

            btn_navigate = (ImageView) view.findViewById(R.id.navigator);

            // Before any menu appears, the tracker must be able to get a location; otherwise only
            // the settings alert is shown.
            btn_navigate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mtracker = new GPSTracker(getActivity());
                    if (!mtracker.canGetLocation()) {
                        mtracker.showSettingsAlert();
                    } else {
                        // Read again on every tap, since the action buttons rewrite the preference
                        // after onCreateView.
                        Shared_chng_latlong = SHAREDPREFERENCES.getBoolean("chng_latlong", false);
                        PopupMenu popup = new PopupMenu(getActivity(), btn_navigate);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popup_menu_filter, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                switch (id) {
                                    // Each menu choice checks the location again, hides tap_btn
                                    // and then opens the target: the pickup while chng_latlong is
                                    // false, and the drop once start_Trip has set it to true.
                                    case R.id.googlemap:
                                        // Each branch first tests the install flag set at view
                                        // creation; a missing app only gets a toast.
                                        if (isMAPimstalled) {
                                            tap_btn.setVisibility(View.GONE);
                                            mtracker = new GPSTracker(getActivity());
                                            if (!mtracker.canGetLocation()) {
                                                mtracker.showSettingsAlert();
                                            } else {
                                                if (Shared_chng_latlong == false) {

                                                    String plat = globalVariable.getmRidePLAT();
                                                    String plong = globalVariable.getmRidePLONG();
                                                    // A geo URI with a label. For example, pickup 51.5
                                                    // and -0.12 named Station gives
                                                    // geo:0,0?q=51.5,-0.12(Station).
                                                    String uri = "geo:0,0?q=" + plat + "," + plong + "(" + globalVariable.getmRidePLocation() + ")";
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                                    // setClassName sends the intent to that one activity
                                                    // of the maps package instead of letting the system
                                                    // choose an app.
                                                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                                    startActivity(intent);
                                                } else {

                                                    String dlat = globalVariable.getmRideDLat();
                                                    String dlong = globalVariable.getmRideDLong();
                                                    String uri = "geo:0,0?q=" + dlat + "," + dlong + "(" + globalVariable.getmRideDLocation() + ")";
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "App Is NOT Installed",
                                                    Toast.LENGTH_LONG).show();
                                        }

                                        break;
                                    case R.id.waze:

                                        if (isAppInstalled) {
                                            try {

                                                tap_btn.setVisibility(View.GONE);
                                                mtracker = new GPSTracker(getActivity());
                                                if (!mtracker.canGetLocation()) {
                                                    mtracker.showSettingsAlert();
                                                } else {
                                                    if (Shared_chng_latlong == false) {
                                                        String plat = globalVariable.getmRidePLAT();
                                                        String plong = globalVariable.getmRidePLONG();
                                                        String uri = "waze://?ll=" + plat + "," + plong + "&navigate=yes";
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                                        intent.setPackage("com.waze");
                                                        startActivity(intent);
                                                    } else {
                                                        String dlat = globalVariable.getmRideDLat();
                                                        String dlong = globalVariable.getmRideDLong();
                                                        String uri = "waze://?ll=" + dlat + "," + dlong + "&navigate=yes";
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                                        intent.setPackage("com.waze");
                                                        startActivity(intent);

                                                    }
                                                }
                                            } catch (ActivityNotFoundException ex) {
                                                // When no activity accepts the intent, the catch
                                                // opens the store page for com.waze instead.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "App Is NOT Installed",
                                                    Toast.LENGTH_LONG).show();
                                        }

                                        break;
                                }

                                // Returning true marks the click as handled for either menu item.
                                return true;
                            }
                        });
                        popup.show();


                    }
                }
            });
        } else {
            Network.networkDialog(getContext());
        }
        // Advances from status 1. The map is redrawn with the arrive icon before the network
        // check, so the redraw happens even offline. It needs the map and Via1Loc to Via3Loc from
        // the RideDetails reply, so until both are there (or when the screen opened offline) the
        // redraw is skipped.
        tap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null Via1Loc shows that the second RideDetails reply has been parsed. The
                // redraw then rebuilds every marker, with the arrive icon at Current.
                if (map != null && Via1Loc != null) {
                    map.clear();
                    MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrive));
                    map.addMarker(m);
                    // moveCamera centres on Current at once; the animateCamera at the end then
                    // moves to the bounds.
                    map.moveCamera(CameraUpdateFactory.newLatLng(Current));
                    double lat = Double.valueOf(globalVariable.getmRidePLAT());
                    double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                    LatLng pickup_pos = new LatLng(lat, LONG);
                    MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                    map.addMarker(m2);

                    double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                    double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                    final LatLng drop_pos = new LatLng(lat3, LONG3);
                    MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                    map.addMarker(m3);

                    if (!Via1Loc.equals("0")) {
                        double lat4 = Double.valueOf(Via1Lat);
                        double LONG4 = Double.valueOf(Via1Long);
                        Current3 = new LatLng(lat4, LONG4);
                        MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                        m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                        map.addMarker(m4);

                        if (!Via2Loc.equals("0")) {
                            double lat5 = Double.valueOf(Via2Lat);
                            double LONG5 = Double.valueOf(Via2Long);
                            Current4 = new LatLng(lat5, LONG5);
                            MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                            m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                            map.addMarker(m5);

                            if (!Via3Loc.equals("0")) {
                                double lat6 = Double.valueOf(Via3Lat);
                                double LONG6 = Double.valueOf(Via3Long);
                                Current5 = new LatLng(lat6, LONG6);
                                MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                map.addMarker(m6);
                            }
                        }
                    }


                    LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                    builder2.include(Current);
                    builder2.include(pickup_pos);
                    builder2.include(drop_pos);
                    if (!Via1Loc.equals("0")) {
                        builder2.include(Current3);
                        if (!Via2Loc.equals("0")) {
                            builder2.include(Current4);
                            if (!Via3Loc.equals("0")) {
                                builder2.include(Current5);
                            }
                        }
                    }
                    LatLngBounds bounds3 = builder2.build();
                    map.setPadding(90, 90, 90, 90);
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                }


                if (Network.isNetworkConnected(getContext())) {

                    globalVariable.setNot_clickable(false);
                    // tap_btn is unclickable while the request is pending, and each reply branch
                    // makes it clickable again. The HourCount path and the missing-ride-id path
                    // send no request and leave it unclickable.
                    tap_btn.setClickable(false);
                    chng_latlong = false;

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    // Stores the ride id under StatusRID and clears chng_latlong in the
                    // preferences before any request is made.
                    editor.putString("StatusRID", RID);
                    editor.putBoolean("chng_latlong", false);
                    editor.commit();
                    editor.apply();
                    // With Hour_Distance 3 the status 2 request is sent; with 4 or more the back
                    // dialog shows instead.
                    if (HourCount < 4) {
                        String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "DriverStatus";
                        params = new HashMap<>();
                        // When MainApplication has no ride id, nothing is posted and tap_btn stays
                        // unclickable.
                        if (globalVariable.getmRideId() != null) {
                            params.put("DriverId", ID);
                            params.put("RideId", RID);
                            // The pickup coordinates prefer MainApplication's values and fall back
                            // to the shared_plat and shared_plong preferences when those are null.
                            if (globalVariable.getmRidePLAT() == null) {
                                params.put("Lat", shared_plat);
                            } else {
                                params.put("Lat", globalVariable.getmRidePLAT());
                            }
                            if (globalVariable.getmRidePLONG() == null) {
                                params.put("Long", shared_plong);
                            } else {
                                params.put("Long", globalVariable.getmRidePLONG());
                            }
                            if (globalVariable.getAddress() == null) {
                                params.put("Address", "");
                            } else {
                                params.put("Address", "");
                            }
                            // Status 2 is sent with empty Mile, Time and CancelReason.
                            params.put("Status", "2");
                            params.put("Mile", "");
                            params.put("Time", "");
                            params.put("CancelReason", "");
                            params.put("CompanyId", COMPANY_ID);

                            postCallWSTask
                                    = new PostCallTask(getActivity(), params, new GetJSONListener() {
                                @Override
                                public void onRemoteCallComplete(String result) throws JSONException {

                                    JSONObject mainobj = new JSONObject(result);
                                    JSONArray jsonArray = mainobj.getJSONArray("Result");
                                    String message = jsonArray.getJSONObject(0).getString("Status");
                                    // Replies: "fail" shows the status dialog, whose button opens
                                    // a fresh MapFragment. "return" shows the server message, then
                                    // the dashboard. Any other status counts as accepted and
                                    // switches to tap_arrive_btn.
                                    if (message.equals("fail")) {
                                        tap_btn.setClickable(true);
                                        final Dialog dialog1 = new Dialog(getActivity());
                                        dialog1.setContentView(R.layout.dialog_status);
                                        dialog1.setCanceledOnTouchOutside(false);
                                        TextView dialogButton = (TextView) dialog1.findViewById(R.id.textView17);
                                        dialogButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                                FragmentTransaction fragmentTransaction
                                                        = getActivity().getSupportFragmentManager().beginTransaction();
                                                // The new MapFragment reloads everything, so its
                                                // RideDetails reply then shows whatever status the
                                                // server holds.
                                                fragmentTransaction.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                                                fragmentTransaction.commit();
                                            }
                                        });

                                        dialog1.setTitle("Driver Status");
                                        dialog1.show();
                                    } else if (message.equals("return")) {
                                        // Any exception while building the message dialog, such as
                                        // a missing msg field, goes straight to the dashboard.
                                        try {
                                            tap_btn.setClickable(true);
                                            String Message1 = jsonArray.getJSONObject(0).getString("msg");
                                            final Dialog dialog1 = new Dialog(getActivity());
                                            dialog1.setContentView(R.layout.popup_change_driver_detail);
                                            dialog1.setCanceledOnTouchOutside(false);
                                            TextView dialogMessage = (TextView) dialog1.findViewById(R.id.textView22);
                                            dialogMessage.setText(Message1);
                                            Button btn = (Button) dialog1.findViewById(R.id.btn_OK);
                                            btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog1.dismiss();
                                                    FragmentTransaction fragmentTransaction
                                                            = getActivity().getSupportFragmentManager().beginTransaction();
                                                    fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                                    fragmentTransaction.commit();
                                                }
                                            });

                                            dialog1.setTitle("Ride Detail Updated");
                                            dialog1.show();
                                        } catch (Exception e) {
                                            FragmentTransaction fragmentTransaction
                                                    = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                            fragmentTransaction.commit();
                                        }

                                    } else {
                                        // RideDate takes the ETP value from this reply, and the
                                        // info dialog shows it.
                                        RideDate = jsonArray.getJSONObject(0).getString("ETP");
                                        tap_arrive_btn.setBackground(getResources().getDrawable(R.drawable.rounded_button_arrival));

                                        tap_btn.setVisibility(View.GONE);
                                        start_Trip.setVisibility(View.GONE);
                                        End_trip.setVisibility(View.GONE);
                                        tap_arrive_btn.setVisibility(View.VISIBLE);
                                        tap_btn.setClickable(true);
                                    }
                                }
                            });
                            postCallWSTask.execute(url);

                        } else {
                            // Shown when HourCount is 4 or more. The dialog's back button goes to
                            // the dashboard, and tap_btn stays unclickable below.
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.popup_back);
                            Button btn_back = (Button) dialog.findViewById(R.id.back);
                            btn_back.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    FragmentTransaction fragmentTransaction
                                            = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                    fragmentTransaction.commit();

                                }
                            });

                            dialog.show();

                            Toast.makeText(getActivity(), "You can not start ride", Toast.LENGTH_SHORT).show();
                            tap_btn.setClickable(false);
                        }
                    }
                } else {
                    Network.networkDialog(getContext());
                }
            }
        });

        // Advances from status 2. The redraw with the start icon has the same guard as tap_btn.
        // When online, the buttons switch to start_Trip before the request is sent, so a "fail" or
        // "return" reply arrives on a screen that already shows start_Trip.
        tap_arrive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (map != null && Via1Loc != null) {
                    map.clear();
                    MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
                    map.addMarker(m);
                    map.moveCamera(CameraUpdateFactory.newLatLng(Current));
                    double lat = Double.valueOf(globalVariable.getmRidePLAT());
                    double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                    LatLng pickup_pos = new LatLng(lat, LONG);
                    MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                    map.addMarker(m2);

                    double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                    double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                    final LatLng drop_pos = new LatLng(lat3, LONG3);
                    MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                    map.addMarker(m3);

                    if (!Via1Loc.equals("0")) {
                        double lat4 = Double.valueOf(Via1Lat);
                        double LONG4 = Double.valueOf(Via1Long);
                        Current3 = new LatLng(lat4, LONG4);
                        MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                        m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                        map.addMarker(m4);

                        if (!Via2Loc.equals("0")) {
                            double lat5 = Double.valueOf(Via2Lat);
                            double LONG5 = Double.valueOf(Via2Long);
                            Current4 = new LatLng(lat5, LONG5);
                            MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                            m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                            map.addMarker(m5);

                            if (!Via3Loc.equals("0")) {
                                double lat6 = Double.valueOf(Via3Lat);
                                double LONG6 = Double.valueOf(Via3Long);
                                Current5 = new LatLng(lat6, LONG6);
                                MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                map.addMarker(m6);
                            }
                        }
                    }

                    LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                    builder2.include(Current);
                    builder2.include(pickup_pos);
                    builder2.include(drop_pos);
                    if (!Via1Loc.equals("0")) {
                        builder2.include(Current3);
                        if (!Via2Loc.equals("0")) {
                            builder2.include(Current4);
                            if (!Via3Loc.equals("0")) {
                                builder2.include(Current5);
                            }
                        }
                    }
                    LatLngBounds bounds3 = builder2.build();
                    map.setPadding(90, 90, 90, 90);
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                }

                if (Network.isNetworkConnected(getActivity())) {
                    // Clears chng_latlong again, so navigation still targets the pickup.
                    chng_latlong = false;
                    start_Trip.setBackground(getResources().getDrawable(R.drawable.rounded_button_start));
                    tap_btn.setVisibility(View.GONE);
                    tap_arrive_btn.setVisibility(View.GONE);
                    End_trip.setVisibility(View.GONE);
                    start_Trip.setVisibility(View.VISIBLE);
                    globalVariable.setDriverCurrentStatus("DRIVER_REACHED_PICKUP");

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    editor.putBoolean("chng_latlong", false);
                    editor.commit();
                    editor.apply();

                    String name = globalVariable.getDRName();
                    String msg = "Hi " + name + ", Your driver " + globalVariable.getDRName() + "is on their way.Driving " + globalVariable.getColor() + " " + globalVariable.getCarmake() + "," + globalVariable.getModel() + ",registration " + globalVariable.getReg_no() + ", PCO number-" + globalVariable.getPco() + ". You can track your driver on link: " + globalVariable.getLink() + " and if possible can see drivers picture on link>.Powered by inLoco \u2122 Technologies  ";
                    String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "DriverStatus";
                    params = new HashMap<>();
                    params.put("DriverId", ID);
                    params.put("RideId", RID);
                    // Lat and Long come from MainApplication's getLatitude and getLongitude,
                    // whereas tap_btn sends the pickup coordinates.
                    params.put("Lat", String.valueOf(globalVariable.getLatitude()));
                    params.put("Long", String.valueOf(globalVariable.getLongitude()));
                    params.put("Address", "");
                    // Status 7 is the value that the RideDetails switch maps to the start_Trip
                    // screen; Mile carries MainApplication's ride distance.
                    params.put("Status", "7");
                    params.put("Mile", String.valueOf(globalVariable.getmRideDistance()));
                    params.put("Time", "");
                    params.put("CancelReason", "anything...");
                    params.put("CompanyId", COMPANY_ID);
                    postCallWSTask
                            = new PostCallTask(getActivity(), params, new GetJSONListener() {
                        @Override
                        public void onRemoteCallComplete(String result) throws JSONException {

                            JSONObject mainobj = new JSONObject(result);
                            JSONArray jsonArray = mainobj.getJSONArray("Result");

                            String message = jsonArray.getJSONObject(0).getString("Status");
                            // Only "fail" and "return" are handled; any other status leaves the
                            // already switched buttons in place.
                            if (message.equals("fail")) {
                                tap_btn.setClickable(true);
                                final Dialog dialog1 = new Dialog(getActivity());
                                dialog1.setContentView(R.layout.dialog_status);
                                dialog1.setCanceledOnTouchOutside(false);
                                TextView dialogButton = (TextView) dialog1.findViewById(R.id.textView17);
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        FragmentTransaction fragmentTransaction
                                                = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }
                                });

                                dialog1.setTitle("Driver Status");
                                dialog1.show();
                            } else if (message.equals("return")) {
                                String Message = jsonArray.getJSONObject(0).getString("msg");
                                final Dialog dialog1 = new Dialog(getActivity());
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.popup_change_driver_detail);
                                dialog1.setCanceledOnTouchOutside(false);
                                TextView dialogMessage = (TextView) dialog1.findViewById(R.id.textView2);
                                dialogMessage.setText(Message);
                                Button btn = (Button) dialog1.findViewById(R.id.btn_OK);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        FragmentTransaction fragmentTransaction
                                                = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }
                                });
                                dialog1.show();
                            }
                        }
                    });
                    postCallWSTask.execute(url);
                } else {
                    Network.networkDialog(getContext());
                }

            }
        });
        isOneTime = true;
        // Advances from status 7 and starts the stopwatch. The map redraw (skipped, as for
        // tap_btn, until the map and ride details are there) and the swap from ContNum to TIMER
        // happen before the location check. With location off they still take
        // effect, while the timer and the request do not start.
        start_Trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (map != null && Via1Loc != null) {
                    map.clear();
                    MarkerOptions m = new MarkerOptions().position(Current).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m.icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
                    map.addMarker(m);
                    map.moveCamera(CameraUpdateFactory.newLatLng(Current));
                    double lat = Double.valueOf(globalVariable.getmRidePLAT());
                    double LONG = Double.valueOf(globalVariable.getmRidePLONG());
                    LatLng pickup_pos = new LatLng(lat, LONG);
                    MarkerOptions m2 = new MarkerOptions().position(pickup_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m2.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup));
                    map.addMarker(m2);

                    double lat3 = Double.valueOf(globalVariable.getmRideDLat());
                    double LONG3 = Double.valueOf(globalVariable.getmRideDLong());
                    final LatLng drop_pos = new LatLng(lat3, LONG3);
                    MarkerOptions m3 = new MarkerOptions().position(drop_pos).title(globalVariable.getmRidePLocation()).snippet("Marker Description");
                    m3.icon(BitmapDescriptorFactory.fromResource(R.drawable.dropup));
                    map.addMarker(m3);

                    if (!Via1Loc.equals("0")) {
                        double lat4 = Double.valueOf(Via1Lat);
                        double LONG4 = Double.valueOf(Via1Long);
                        Current3 = new LatLng(lat4, LONG4);
                        MarkerOptions m4 = new MarkerOptions().position(Current3).title(Via1Loc).snippet("Marker Description");
                        m4.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                        map.addMarker(m4);

                        if (!Via2Loc.equals("0")) {
                            double lat5 = Double.valueOf(Via2Lat);
                            double LONG5 = Double.valueOf(Via2Long);
                            Current4 = new LatLng(lat5, LONG5);
                            MarkerOptions m5 = new MarkerOptions().position(Current4).title(Via2Loc).snippet("Marker Description");
                            m5.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                            map.addMarker(m5);

                            if (!Via3Loc.equals("0")) {
                                double lat6 = Double.valueOf(Via3Lat);
                                double LONG6 = Double.valueOf(Via3Long);
                                Current5 = new LatLng(lat6, LONG6);
                                MarkerOptions m6 = new MarkerOptions().position(Current5).title(Via3Loc).snippet("Marker Description");
                                m6.icon(BitmapDescriptorFactory.fromResource(R.drawable.locmark));
                                map.addMarker(m6);
                            }
                        }
                    }

                    LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                    builder2.include(Current);
                    builder2.include(pickup_pos);
                    builder2.include(drop_pos);
                    if (!Via1Loc.equals("0")) {
                        builder2.include(Current3);
                        if (!Via2Loc.equals("0")) {
                            builder2.include(Current4);
                            if (!Via3Loc.equals("0")) {
                                builder2.include(Current5);
                            }
                        }
                    }
                    LatLngBounds bounds3 = builder2.build();
                    map.setPadding(90, 90, 90, 90);
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds3, 20));
                }

                ContNum.setVisibility(View.GONE);
                TIMER.setVisibility(View.VISIBLE);


                if (Network.isNetworkConnected(getContext())) {
                    mtracker = new GPSTracker(getActivity());
                    // start_Trip stays visible in this case, so another tap retries.
                    if (!mtracker.canGetLocation()) {
                        mtracker.showSettingsAlert();
                    } else {
                        globalVariable.setDriverstatus(4);
                        // Setting it true makes the navigate menu route to the drop from now on.
                        chng_latlong = true;

                        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                        editor.putBoolean("chng_latlong", true);
                        editor.commit();
                        editor.apply();
                        isOneTime = false;
                        End_trip.setBackground(getResources().getDrawable(R.drawable.rounded_button_end));
                        tap_arrive_btn.setVisibility(View.GONE);
                        tap_btn.setVisibility(View.GONE);
                        // Hiding start_Trip here keeps a second tap from posting a second copy of
                        // the stopwatch runnable.
                        start_Trip.setVisibility(View.GONE);
                        End_trip.setVisibility(View.VISIBLE);
                        globalVariable.setDriverCurrentStatus("RIDE_IN_PROGRESS");
                        globalVariable.setiSFirstStart_Time(true);

                        isstart_trip = true;
                        // The stopwatch starts from the current uptime.
                        StartTime = SystemClock.uptimeMillis();
                        handler.postDelayed(runnable, 0);

                        // The start time goes through MainApplication into the Between_move_other
                        // preference, which case 3 reads when the screen is rebuilt mid-trip.
                        globalVariable.setStartTIME(StartTime);

                        SharedPreferences.Editor starttime_bswn_Other = SHAREDPREFERENCES.edit();
                        starttime_bswn_Other.putLong("Between_move_other", globalVariable.getStartTIME());
                        starttime_bswn_Other.commit();
                        starttime_bswn_Other.apply();


                        String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "DriverStatus";
                        params = new HashMap<>();
                        params.put("DriverId", ID);
                        params.put("RideId", RID);
                        params.put("Lat", String.valueOf(globalVariable.getLatitude()));
                        params.put("Long", String.valueOf(globalVariable.getLongitude()));
                        params.put("Address", "");
                        // Status 3 is the value that the RideDetails switch maps to the End_trip
                        // screen with the running timer.
                        params.put("Status", "3");
                        params.put("Mile", String.valueOf(globalVariable.getmRideDistance()));
                        params.put("Time", "");
                        params.put("CancelReason", "anything...");
                        params.put("CompanyId", COMPANY_ID);
                        postCallWSTask
                                = new PostCallTask(getActivity(), params, new GetJSONListener() {
                            @Override
                            public void onRemoteCallComplete(String result) throws JSONException {
                                JSONObject mainobj = new JSONObject(result);
                                JSONArray jsonArray = mainobj.getJSONArray("Result");

                                String message = jsonArray.getJSONObject(0).getString("Status");
                                // As with tap_arrive_btn, only "fail" and "return" change the
                                // screen.
                                if (message.equals("fail")) {
                                    tap_btn.setClickable(true);
                                    final Dialog dialog1 = new Dialog(getActivity());
                                    dialog1.setContentView(R.layout.dialog_status);
                                    dialog1.setCanceledOnTouchOutside(false);
                                    TextView dialogButton = (TextView) dialog1.findViewById(R.id.textView17);
                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                            FragmentTransaction fragmentTransaction
                                                    = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                                            fragmentTransaction.commit();
                                        }
                                    });

                                    dialog1.setTitle("Driver Status");
                                    dialog1.show();
                                } else if (message.equals("return")) {
                                    String Message = jsonArray.getJSONObject(0).getString("msg");
                                    final Dialog dialog1 = new Dialog(getActivity());
                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog1.setContentView(R.layout.popup_change_driver_detail);
                                    dialog1.setCanceledOnTouchOutside(false);
                                    TextView dialogMessage = (TextView) dialog1.findViewById(R.id.textView2);
                                    dialogMessage.setText(Message);
                                    Button btn = (Button) dialog1.findViewById(R.id.btn_OK);
                                    btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog1.dismiss();
                                            FragmentTransaction fragmentTransaction
                                                    = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                            fragmentTransaction.commit();
                                        }
                                    });
                                    dialog1.show();
                                }

                            }
                        });
                        postCallWSTask.execute(url);

                    }
                } else {
                    Network.networkDialog(getContext());
                }
            }
        });

        // When online, ends the trip: it stops the stopwatch, stores the total time and posts
        // status 4 with the ride time. The stopwatch stops and Between_move_other is removed
        // before the reply arrives, so the timer does not resume even if the post fails.
        End_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Network.isNetworkConnected(getActivity())) {
                    // Clearing chng_latlong sends later navigation back to the pickup coordinates.
                    chng_latlong = false;

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    editor.putBoolean("chng_latlong", false);
                    editor.commit();
                    editor.apply();
                    globalVariable.setDriverstatus(5);
                    tap_arrive_btn.setVisibility(View.GONE);
                    SharedPref_driver_status = null;
                    End_trip.setVisibility(View.GONE);
                    globalVariable.setDriverCurrentStatus("RIDE_COMPLETED");

                    globalVariable.setNot_clickable(false);
                    // TimeBuff takes the elapsed time as of the last tick. After a rebuild in
                    // status 3, StartTime came from the preference, so this still covers the whole
                    // trip.
                    TimeBuff += MillisecondTime;
                    // removeCallbacks drops the pending tick, so TIMER keeps the last text it
                    // showed.
                    handler.removeCallbacks(runnable);
                    editor.putString("Shared_timebuff", String.valueOf(TimeBuff));
                    // With Between_move_other removed, a later case 3 screen would start its timer
                    // from zero.
                    editor.remove("Between_move_other");
                    editor.commit();
                    editor.apply();
                    // Read back from the preference just written, so it equals
                    // String.valueOf(TimeBuff).
                    String Move_Btw_Time = SHAREDPREFERENCES.getString("Shared_timebuff", null);


                    // ride time sent as "minutes.seconds"
                    int rideMinutes = Integer.valueOf(Move_Btw_Time) / 60000;
                    int rideSeconds = (Integer.valueOf(Move_Btw_Time) / 1000) % 60;
                    // For a TimeBuff of 754,321 ms, 754,321 / 60,000 gives 12 minutes and 754 % 60
                    // gives 34 seconds, so Time is 12.34. Seconds are not zero-padded, so 65,000
                    // ms gives 1.5. Integer.valueOf needs the total to fit an int, at most
                    // 2,147,483,647 ms.
                    String TIME_BTW = String.valueOf(rideMinutes) + "." + String.valueOf(rideSeconds);

                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Loading...");
                    pDialog.show();

                    String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/" + "DriverStatus";
                    params = new HashMap<>();
                    params.put("DriverId", ID);
                    params.put("RideId", RID);
                    params.put("Lat", String.valueOf(globalVariable.getLatitude()));
                    params.put("Long", String.valueOf(globalVariable.getLongitude()));
                    params.put("Address", "");
                    // Status 4 carries the ride time in Time and MainApplication's distance in
                    // Mile.
                    params.put("Status", "4");
                    params.put("Mile", String.valueOf(globalVariable.getmRideDistance()));
                    params.put("Time", TIME_BTW);
                    params.put("CancelReason", "");
                    params.put("CompanyId", COMPANY_ID);

                    postCallWSTask
                            = new PostCallTask(getActivity(), params, new GetJSONListener() {
                        @Override
                        public void onRemoteCallComplete(String result) throws JSONException {
                            // Closed first, so the progress dialog goes away whatever the reply
                            // holds.
                            pDialog.dismiss();
                            pDialog.cancel();
                            JSONObject mainjsonobj = new JSONObject(result);
                            JSONArray jsonArray = mainjsonobj.getJSONArray("Result");
                            String status = jsonArray.getJSONObject(0).getString("Status");

                            if (status.equals("return")) {
                                String Message = jsonArray.getJSONObject(0).getString("msg");
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.popup_change_driver_detail);
                                dialog.setCanceledOnTouchOutside(false);
                                TextView dialogMessage = (TextView) dialog.findViewById(R.id.textView2);
                                dialogMessage.setText(Message);
                                Button btn = (Button) dialog.findViewById(R.id.btn_OK);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        FragmentTransaction fragmentTransaction
                                                = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }
                                });
                                dialog.show();
                            } else if (status.equals("success")) {
                                FragmentTransaction fragmentTransaction
                                        = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_container, new InvoiceFragment()).addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                        }
                    });
                    postCallWSTask.execute(url);
                } else {
                    Network.networkDialog(getContext());
                }
            }
        });
        return view;
    }

    /**
     * Only calls through to Fragment; mapView.onResume was already called in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** The stopwatch stops with the screen; reopened, case 3 starts it again from the saved start. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler was set in onCreateView, which runs before any onDestroyView.
        handler.removeCallbacks(runnable);
    }

    /**
     * Countdown timer declared as an inner class, so it can write to this fragment's TIMER. It
     * prints the remaining whole seconds on each tick and puts a completion text in TIMER when it
     * finishes; the stopwatch runnable writes to the same TextView.
     */
    public class MyCounter extends CountDownTimer {

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            System.out.println("Timer Completed.");
            TIMER.setText("Timer Completed.");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division: 2,500 ms left prints as 2.
            System.out.println("Timer  : " + (millisUntilFinished / 1000));
        }
    }
}
