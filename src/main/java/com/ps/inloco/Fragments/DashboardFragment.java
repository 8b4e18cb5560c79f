/*
 * Drives a driver's home screen. On view creation it reads the driver and company ids from the
 * IN_LOCO preferences and sends three requests. InvoiceStatus may open InvoiceFragment,
 * RideHistory fills the history count, and PendingRide fills the pending count. It also sets the
 * online/offline buttons from a stored flag. Tapping the current-ride card fetches CurrentRide,
 * keeps rides starting within four hours and opens MapFragment after storing one ride id in the
 * shared MainApplication object. onResume starts a handler loop that refreshes the pending count
 * every 20 seconds, and onStop cancels it. The other three cards each replace the screen with
 * their own fragment.
 */
package com.ps.inloco.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.Dashboardrd_status_andID_POJO;
import com.ps.inloco.R;
import com.ps.inloco.Tracker.GPSTracker;
import com.ps.inloco.custom_ui.FontTextView;
import com.ps.inloco.util.Network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {


    private static String TAG = "DashboardFragment";
    /**
     * The four dashboard cards; each opens another fragment in frame_container when tapped.
     */
    RelativeLayout currentRide, myride, pendingRide, ridehistory;
    /**
     * btn_on and btn_off are shown one at a time as the online toggle; btn shows the ride history
     * count.
     */
    Button btn_off, btn_on, btn;
    View view;

    /**
     * Hours is the whole hours from now until a ride's start, cut toward zero; Mins holds the
     * millisecond remainder after those hours. For a ride 2.5 hours ahead, diff is 9,000,000 ms,
     * so Hours is 2, Mins is 1,800,000 and diffDays is 0.
     */
    int count_pending_rides, length, Hours, Mins, diffDays, arrayLength;

    GPSTracker mtracker;

    Toolbar toolbar;

    MainApplication globalVariable;

   FragmentManager fragmentManager;

    String ID, COMPANY_ID,RID;
    SharedPreferences SHAREDPREFERENCES;
    /**
     * Replaced with a new map before each request, so every PostCallTask gets its own parameters.
     */
    Map<String, String> params;
    /**
     * Holds only the most recently created request task; each is executed right after it is built.
     */
    private PostCallTask postCallWSTask;
    /**
     * Badge showing the pending ride count, set from each PendingRide reply.
     */
    Button count;


    FontTextView mTitle;
    ImageView back_arrow;

    /**
     * check_hour is reset to false on each current-ride click and set to true when a ride
     * qualifies, so the "no rides underway" toast at the end of the callback is shown only when
     * none did.
     */
    boolean check_hour = false, isFirstTimeClickOn_currentRide = false;


    /**
     * Rebuilt on each current-ride reply with the id and Status of each ride starting within four
     * hours, in reply order.
     */
    ArrayList<Dashboardrd_status_andID_POJO> array_rideid_status;

    private Handler mHandler;
    /**
     * Delay in milliseconds between pending-count refreshes, that is 20 seconds.
     */
    private int mInterval = 20000;

    private static int SPLASH_TIME_OUT = 6000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.new_frag_dashboard, container, false);


        // The application object holds state shared with other screens, such as the chosen ride id
        // and the pending count.
        globalVariable = (MainApplication) getActivity().getApplicationContext();
        globalVariable.setiSFirstStart_Time(false);

        // The toolbar is looked up in the activity, not in this fragment's view, so the host
        // layout must contain R.id.toolbar with R.id.toolbar_txt inside it.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Home");


        globalVariable.setIsSetBck("FALSE");

        currentRide = (RelativeLayout) view.findViewById(R.id.cv_current_ride);
        myride = (RelativeLayout) view.findViewById(R.id.cv_my_ride);
        pendingRide = (RelativeLayout) view.findViewById(R.id.cv_pending_ride);
        ridehistory = (RelativeLayout) view.findViewById(R.id.cv_ride_history);


        btn_off = (Button) view.findViewById(R.id.btn_off);
        btn_on = (Button) view.findViewById(R.id.btn_on);
        btn = (Button) view.findViewById(R.id.btn);

        count = (Button) view.findViewById(R.id.count_txt);

        // The activity's manager is used, so each replace in frame_container swaps out this whole
        // dashboard, and addToBackStack lets Back return to it.
        fragmentManager = getActivity().getSupportFragmentManager();

        // Created on the main thread, so the status checker runs there and may update the count
        // badge directly.
        mHandler = new Handler();
        startRepeatingTask();


        // Requests and the listeners on the toggle and current-ride card are set only when a
        // network is present at creation; otherwise only the network dialog shows. The other three
        // card listeners below are set either way.
        if (Network.isNetworkConnected(getContext())) {
            // A missing ID or COMPANY_ID comes back as null and is sent as such in the request
            // parameters.
            SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
            ID = SHAREDPREFERENCES.getString("ID", null);
            COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);


            // Every endpoint is the R.string.Environment base plus a service path.
            String driverInvoice = getString(R.string.Environment) + "webservice/driverservice.asmx/InvoiceStatus";
            params = new HashMap<>();
            params.put("DriverId", ID);
            // An empty RideId asks for the driver's invoice status without naming a ride.
            params.put("RideId", "");
            params.put("CompanyId", COMPANY_ID);

            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                @Override
                public void onRemoteCallComplete(String jsonResult) throws JSONException {

                    // A dashboard left before the reply has no activity to open the invoice on.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only the first Result entry is examined; an empty array makes
                    // getJSONObject(0) throw the declared JSONException.
                    JSONObject jObject = new JSONObject(jsonResult);
                    JSONArray Driverjson = jObject.getJSONArray("Result");

                    // A RId of 0 leaves the dashboard in place; any other value stores the ride
                    // and its miles, then opens the invoice screen.
                    if (Driverjson.getJSONObject(0).getInt("RId") != 0) {

                        String miles = Driverjson.getJSONObject(0).getString("Mile");

                        String rideId = Driverjson.getJSONObject(0).getString("RId");

                        SharedPreferences preferences = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Saved under RID and miles in the shared preferences, where other screens
                        // can read them.
                        editor.putString("RID", rideId);
                        editor.putString("miles", miles);
                        editor.commit();
                        editor.apply();


                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment frg = new InvoiceFragment();
                        ft.replace(R.id.frame_container, frg);
                        ft.addToBackStack(null);
                        // The activity may have saved its state meanwhile; the invoice still opens.
                        ft.commitAllowingStateLoss();
                    }

                }

            });

            postCallWSTask.execute(driverInvoice);


            String driverhistory = getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistory";
            params = new HashMap<>();
            params.put("DriverId", ID);
            params.put("CompanyId", COMPANY_ID);

            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                @Override
                public void onRemoteCallComplete(String jsonResult) throws JSONException {

                    JSONObject jObject = new JSONObject(jsonResult);
                    JSONArray Driverjson = jObject.getJSONArray("Result");
                    // Both branches show the number of history entries; an empty Result shows 0.
                    length = Driverjson.length();
                    if (length == 0) {
                        btn.setText("0");
                    } else {
                        btn.setText(String.valueOf(length));
                    }

                }

            });

            postCallWSTask.execute(driverhistory);


            // A driver with no stored flag counts as online.
            boolean driverOnline = SHAREDPREFERENCES.getBoolean("Driver_Online", true);

            String driver = getString(R.string.Environment) + "webservice/driverservice.asmx/PendingRide";
            params = new HashMap<>();
            params.put("DriverId", ID);
            params.put("CompanyId", COMPANY_ID);
            globalVariable.setiSFirstStart_Time(false);

            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                @Override
                public void onRemoteCallComplete(String jsonResult) throws JSONException {

                    JSONObject jObject = new JSONObject(jsonResult);
                    JSONArray Driverjson = jObject.getJSONArray("Result");
                    // The pending count is stored in the application object and read back from
                    // there for the badge.
                    count_pending_rides = Driverjson.length();
                    globalVariable.setCountOFRide(count_pending_rides);
                    if (globalVariable.getCountOFRide() == 0) {
                        count.setText("0");
                    } else {
                        count.setText(String.valueOf(globalVariable.getCountOFRide()));
                    }

                    // jsonDate stays empty when there are no pending rides or the first lacks its
                    // date fields. Parsing the empty string then throws ParseException, which is
                    // caught, so no hours are computed.
                    String jsonDate = "";
                    try {
                        String ridedate = Driverjson.getJSONObject(0).getString("RideDate");
                        String ridetime = Driverjson.getJSONObject(0).getString("RideTime");
                        jsonDate = ridedate + " " + ridetime;
                    } catch (JSONException e) {
                        Log.d(TAG, "------jsondate---" + e.getMessage());
                    }


                    //-----Input date when recive from Driver_Ride------
                    SimpleDateFormat sdf = new SimpleDateFormat();
                    // The parsed date is only reformatted and printed; nothing below uses it.
                    sdf.applyPattern("dd/MM/yyyy HH:mm:ss");
                    try {
                        Date date = sdf.parse(jsonDate);
                        String ss = sdf.format(date);
                        System.out.println("Json date in Date Format: " + ss);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    //--------FindHours between Newly Arrival date and device Current date __________
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    // The current time is formatted and parsed back so both dates drop
                    // milliseconds and compare at second precision.
                    String now = format.format(new Date());
                    try {
                        Date d1 = format.parse(jsonDate);
                        Date d2 = format.parse(now);

                        // Positive when the ride lies ahead, negative when its start time has
                        // passed.
                        long diff = d1.getTime() - d2.getTime();

                        Hours = (int) (diff / (3600 * 1000));
                        Mins = (int) (diff % (3600 * 1000));

                        diffDays = (int) (diff / (24 * 60 * 60 * 1000));

                        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                        // Hour_Distance receives the value the application object already holds;
                        // the hours computed above stay in the Hours field.
                        editor.putInt("Hour_Distance", globalVariable.getHourDistace());
                        editor.commit();
                        editor.apply();

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                }

            });

            postCallWSTask.execute(driver);


            // While online, btn_off is the visible one, so a tap takes the driver offline, and the
            // reverse.
            if (driverOnline) {
                btn_on.setVisibility(View.GONE);
                btn_off.setVisibility(View.VISIBLE);
            } else {

                btn_on.setVisibility(View.VISIBLE);
                btn_off.setVisibility(View.GONE);
            }


            btn_off.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The stored flag, buttons and card clickability change at once, before the
                    // server answers.
                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    editor.putBoolean("Driver_Online", false);
                    editor.commit();
                    editor.apply();

                    btn_on.setVisibility(View.VISIBLE);
                    btn_off.setVisibility(View.GONE);

                    currentRide.setClickable(false);
                    myride.setClickable(false);
                    pendingRide.setClickable(false);
                    ridehistory.setClickable(false);

                    // Status "0" reports offline and "1" online. The reply is parsed but not used,
                    // so a reply without Result only throws JSONException.
                    String driver = getString(R.string.Environment) + "webservice/driverservice.asmx/OnlineOffline";
                    params = new HashMap<>();
                    params.put("Id", ID);
                    params.put("Status", "0");
                    params.put("CompanyId", COMPANY_ID);

                    postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {

                        @Override
                        public void onRemoteCallComplete(String jsonResult) throws JSONException {

                            // The array is read but not acted on.
                            JSONObject jObject = new JSONObject(jsonResult);
                            JSONArray Driverjson = jObject.getJSONArray("Result");
                        }
                    });

                    postCallWSTask.execute(driver);
                }
            });

            btn_on.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    editor.putBoolean("Driver_Online", true);
                    editor.commit();
                    editor.apply();

                    btn_on.setVisibility(View.GONE);
                    btn_off.setVisibility(View.VISIBLE);

                    currentRide.setClickable(true);
                    myride.setClickable(true);
                    pendingRide.setClickable(true);
                    ridehistory.setClickable(true);


                    String driver = getString(R.string.Environment) + "webservice/driverservice.asmx/OnlineOffline";
                    params = new HashMap<>();
                    params.put("Id", ID);
                    params.put("Status", "1");
                    params.put("CompanyId", COMPANY_ID);

                    postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                        @Override
                        public void onRemoteCallComplete(String jsonResult) throws JSONException {

                            JSONObject jObject = new JSONObject(jsonResult);
                            JSONArray Driverjson = jObject.getJSONArray("Result");
                        }
                    });

                    postCallWSTask.execute(driver);
                }
            });


            currentRide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Rechecked on each tap, because connectivity may have changed since the view
                    // was created.
                    if (Network.isNetworkConnected(getContext())) {

                        isFirstTimeClickOn_currentRide = true;
                        check_hour = false;
                        // Final so the reply callback can dismiss it; a new dialog is made on each
                        // tap.
                        final ProgressDialog pd;
                        pd = new ProgressDialog(getActivity());

                        if (!pd.isShowing()) {
                            pd.setMessage("loading");
                            pd.show();
                        }

                        String driver = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/CurrentRide";
                        params = new HashMap<>();
                        params.put("DriverId", ID);
                        params.put("CompanyId", COMPANY_ID);

                        postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {

                            @Override
                            public void onRemoteCallComplete(String jsonResult) throws JSONException {

                                // Dismissed before any other check, so the dialog closes on every
                                // reply that reaches this callback, including an empty one.
                                pd.dismiss();
                                pd.cancel();
                                // A dashboard left before the reply has no activity to show on.
                                if (getActivity() == null) {
                                    return;
                                }

                                JSONObject jObject = new JSONObject(jsonResult);
                                JSONArray Driverjson = jObject.getJSONArray("Result");

                                if (Driverjson.length() > 0) {

                                        currentRide.setClickable(true);
                                        List<Integer> list = new ArrayList<>();

                                        // Computes Hours for each ride in reply order. With rides
                                        // at 09:00 and 15:00 and the time now 08:00, the list
                                        // becomes [1, 7].
                                        for(int i=0; i<Driverjson.length();i++){
                                            String ridedate = Driverjson.getJSONObject(i).getString("RideDate");
                                            String ridetime = Driverjson.getJSONObject(i).getString("RideTime");

                                            String jsonDate = ridedate + " " + ridetime;
                                            // Trimming drops the joining space when RideTime is
                                            // empty; the date alone then fails the pattern and the
                                            // ride gets Integer.MAX_VALUE.
                                            jsonDate = jsonDate.trim();


                                            //-----Input date when recive from Driver_Ride------
                                            SimpleDateFormat sdf = new SimpleDateFormat();
                                            sdf.applyPattern("dd/MM/yyyy HH:mm:ss");
                                            try {
                                                Date date = sdf.parse(jsonDate);
                                                String ss = sdf.format(date);
                                                System.out.println("Json date in Date Format: " + ss);
                                            } catch (ParseException e1) {
                                                e1.printStackTrace();
                                            }


                                            //--------FindHours between Newly Arrival date and device Current date __________
                                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            String now = format.format(new Date());
                                            try {
                                                Date d1 = format.parse(jsonDate);
                                                Date d2 = format.parse(now);

                                                long diff = d1.getTime() - d2.getTime();

                                                // Division cuts toward zero, so a ride 3 h 59 min
                                                // ahead gives 3 and qualifies. A ride that began two
                                                // hours ago gives -7,200,000 ms, so Hours is -2,
                                                // which also passes the under-4 test.
                                                Hours = (int) (diff / (3600 * 1000));
                                                Mins = (int) (diff % (3600 * 1000));

                                                diffDays = (int) (diff / (24 * 60 * 60 * 1000));

                                                // One entry per ride, so list positions match
                                                // Driverjson positions, which the loop below
                                                // indexes by the list position.
                                                list.add(Hours);

                                            } catch (ParseException e1) {
                                                e1.printStackTrace();
                                                // A ride whose date does not parse never counts as
                                                // underway.
                                                list.add(Integer.MAX_VALUE);
                                            }
                                        }

                                        // A fresh list on each reply, so rides from an earlier tap
                                        // never carry over.
                                        array_rideid_status = new ArrayList<Dashboardrd_status_andID_POJO>();

                                        // Rides starting in less than 4 hours count as underway
                                        for(int i=0; i<list.size(); i++)
                                        {
                                            // list position i matches Driverjson position i, so
                                            // the ride's details are read from the same index.
                                            if(list.get(i) < 4)
                                            {

                                                check_hour = true;
                                                globalVariable.setIsDASHBOARD(true);
                                                globalVariable.setCust_ID_from_OnCLick_Currnt_ride(true);

                                                arrayLength++;

                                                Dashboardrd_status_andID_POJO prop_class = new Dashboardrd_status_andID_POJO();
                                                // Each qualifying ride records its Id as a string
                                                // and its Status as an int for the choice below.
                                                prop_class.setRideId(Driverjson.getJSONObject(i).getString("Id"));
                                                prop_class.setStatus(Driverjson.getJSONObject(i).getInt("Status"));
                                                array_rideid_status.add(prop_class);
                                            }
                                        }

                                        // With exactly one qualifying ride, its id goes straight
                                        // to the application object and the map opens for it.
                                        if(array_rideid_status.size()==1) {

                                            if (fragmentManager != null) {

                                                check_hour = true;
                                                globalVariable.setIsDASHBOARD(true);
                                                globalVariable.setCust_ID_from_OnCLick_Currnt_ride(true);
                                                globalVariable.setRideIdfromDashboard(array_rideid_status.get(0).getRideId());

                                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                                Fragment frg = new MapFragment();
                                                ft.replace(R.id.frame_container, frg).addToBackStack(null);
                                                ft.commit();

                                            }
                                        }

                                        else
                                        {

                                            // With several qualifying rides, each ride before the
                                            // first one with Status above 1 overwrites the stored
                                            // ride id. The loop opens MapFragment once, at that
                                            // ride, so its id is the one left. If no Status is
                                            // above 1, it opens at the last ride, whose id
                                            // remains. With none, nothing opens.
                                            for(int i=0; i<array_rideid_status.size(); i++) {

                                                // For statuses [1, 3, 2], i = 0 stores ride 0's id,
                                                // then i = 1 stores ride 1's id, opens the map and
                                                // stops the loop.
                                                if (array_rideid_status.get(i).getStatus() > 1) {

                                                    check_hour = true;
                                                    globalVariable.setIsDASHBOARD(true);
                                                    globalVariable.setCust_ID_from_OnCLick_Currnt_ride(true);
                                                    globalVariable.setRideIdfromDashboard(array_rideid_status.get(i).getRideId());


                                                    FragmentTransaction ft = fragmentManager.beginTransaction();
                                                    Fragment frg = new MapFragment();
                                                    ft.replace(R.id.frame_container, frg).addToBackStack(null);
                                                    ft.commit();
                                                    break;
                                                }

                                                else{

                                                    check_hour = true;
                                                    globalVariable.setIsDASHBOARD(true);
                                                    globalVariable.setCust_ID_from_OnCLick_Currnt_ride(true);
                                                    globalVariable.setRideIdfromDashboard(array_rideid_status.get(i).getRideId());


                                                    // Reached only when no earlier ride had Status above
                                                    // 1, so the map opens once, after the last id is
                                                    // stored.
                                                    if (i == array_rideid_status.size() - 1) {
                                                        FragmentTransaction ft = fragmentManager.beginTransaction();
                                                        Fragment frg = new MapFragment();
                                                        ft.replace(R.id.frame_container, frg).addToBackStack(null);
                                                        ft.commit();
                                                    }
                                                }
                                            }

                                        }

                                    // Shown only when no ride qualified in this click.
                                    if (!check_hour) {

                                        Toast.makeText(getActivity(), "You have no rides underway currently.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "You have no rides underway currently.", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                        postCallWSTask.execute(driver);
                    } else {
                        Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } else {

            Network.networkDialog(getContext());
        }


        // Set regardless of network; each card replaces the dashboard with its own screen and adds
        // it to the back stack.
        myride.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment frg = new MyRideFragment();
                    ft.replace(R.id.frame_container, frg).addToBackStack(null);
                    ft.commit();

                }

            }
        });

        pendingRide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment frg = new PendingRidesFragment();
                    ft.replace(R.id.frame_container, frg).addToBackStack(null);
                    ft.commit();
                }
            }
        });


        ridehistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment frg = new RidingHistoryFragment();
                    ft.replace(R.id.frame_container, frg).addToBackStack(null);
                    ft.commit();

                }
            }
        });

        return view;
    }

    /**
     * Runs after onCreateView as well, so on first display the history and pending counts are each
     * requested from both places.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Calling run directly fetches the pending count now and posts the next run 20 seconds
        // later.
        mStatusChecker.run();
        if (Network.isNetworkConnected(getContext())) {
            SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
            ID = SHAREDPREFERENCES.getString("ID", null);
            COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);

            String driverhistory = getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistory";
            params = new HashMap<>();
            params.put("DriverId", ID);
            params.put("CompanyId", COMPANY_ID);

            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                @Override
                public void onRemoteCallComplete(String jsonResult) throws JSONException {

                    JSONObject jObject = new JSONObject(jsonResult);
                    JSONArray Driverjson = jObject.getJSONArray("Result");
                    length = Driverjson.length();
                    if (length == 0) {
                        btn.setText("0");
                    } else {
                        btn.setText(String.valueOf(length));
                    }

                }

            });
            postCallWSTask.execute(driverhistory);
        } else {
            Network.networkDialog(getContext());
        }


    }

    void startRepeatingTask() {
    }

    /**
     * Removes the checker's queued posts, so refreshes stop until onResume runs it again.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }


    /**
     * Runs on the handler's main thread. After the finally block posts the next run, any exception
     * from updateStatus still reaches the caller.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                updateStatus();
            } finally {
                // Reschedule even if the update throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };


    /**
     * Refreshes only the pending count from PendingRide, without the ride-date work done in
     * onCreateView. Without a network it shows the network dialog on each run, every 20 seconds
     * while the loop is active.
     */
    public void updateStatus() {
        if (Network.isNetworkConnected(getContext())) {

            SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
            ID = SHAREDPREFERENCES.getString("ID", null);
            COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);
            String driver = getString(R.string.Environment) + "webservice/driverservice.asmx/PendingRide";
            params = new HashMap<>();
            params.put("DriverId", ID);
            params.put("CompanyId", COMPANY_ID);

            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {


                @Override
                public void onRemoteCallComplete(String jsonResult) throws JSONException {

                    JSONObject jObject = new JSONObject(jsonResult);
                    JSONArray Driverjson = jObject.getJSONArray("Result");
                    count_pending_rides = Driverjson.length();
                    globalVariable.setCountOFRide(count_pending_rides);
                    // Unlike onCreateView, the count is shown from the reply length directly; an
                    // empty Result shows 0.
                    count.setText(String.valueOf(count_pending_rides));

                }

            });
            postCallWSTask.execute(driver);
        } else {
            Network.networkDialog(getContext());
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the 20-second loop while the screen is not visible.
        stopRepeatingTask();
    }


}
