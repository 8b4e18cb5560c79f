/*
 * Shows a feedback screen where the driver rates the ride's customer and adds optional text, then
 * posts it for the current ride. On view creation it works out the ride id, using the application
 * object when its dashboard flag is set and preferences otherwise. It then asks the RideDetails
 * service for the ride's customer id and reverse-geocodes the GPS fix to an address line. A submit
 * tap checks the rating and connectivity, then sends ride, customer, driver, position, address,
 * text and stars to FeedbackSave. On a success reply it opens the dashboard, and the flag field
 * ignores taps while a request is on its way.
 */
package com.ps.inloco.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.R;
import com.ps.inloco.Tracker.GPSTracker;
import com.ps.inloco.custom_ui.FontTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFeedbackFragment extends Fragment {

    RatingBar ratingBar2;
    String rating;
    AppCompatEditText edt_feedback;
    Button btn_submit_feedback;
    /**
     * Ride the feedback is for; it is set once in onCreateView and sent to both services.
     */
    String RID;
    /**
     * Customer id of the ride, filled only when the RideDetails reply arrives; until then it is
     * null, and a submit sends whatever it holds at tap time.
     */
    String cid;
    MainApplication globalVariable;
    /**
     * Request body for the call being built; each request gets a fresh map, so building the second
     * request does not alter the first call's map.
     */
    Map<String, String> params;
    GPSTracker mGpsTracker;
    private ProgressDialog pDialog;
    private PostCallTask postCallWSTask;
    String CompanyId;
    /**
     * First address line of the reverse-geocoded GPS fix; it stays null if the geocoder returns no
     * result or throws IOException.
     */
    String address;
    List<Address> addresses;
    Geocoder geocoder;
    Toolbar toolbar;
    FontTextView mTitle;

    /**
     * Cleared on every submit tap and set back to true when the tap is rejected for a zero rating,
     * or the feedback does not reach the server. A tap while it is false (feedback on its way) is
     * ignored. The click listener is attached only if this is true when the view is created.
     */
    boolean flag = true;


    /**
     * Returns true when any network entry of type WIFI or MOBILE reports connected; an entry that
     * throws while being checked shows a toast and is skipped, so the result rests on the
     * remaining entries.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;


        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
        boolean isWifiConn = false;
        boolean isMobileConn = false;
        for (NetworkInfo networkInfos : networkInfo) {
            try {
                if (networkInfos.getTypeName().equalsIgnoreCase("WIFI"))
                    if (networkInfos.isConnected())
                        isWifiConn = true;
                if (networkInfos.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (networkInfos.isConnected())
                        isMobileConn = true;
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
            }
        }
        isConnected = isWifiConn || isMobileConn;


        return isConnected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_feedback_fragment, container, false);
        mGpsTracker = new GPSTracker(getActivity());


        ratingBar2 = (RatingBar) rootView.findViewById(R.id.ratingBar2);
        edt_feedback = (AppCompatEditText) rootView.findViewById(R.id.edt_feedback);
        btn_submit_feedback = (Button) rootView.findViewById(R.id.btn_submit_feedback);

        // init the toolbar and set title
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Feedback");

        globalVariable.setIsSetBck("FALSE");


        // The application object carries state shared across screens: the dashboard flag, the ride
        // id handed over by the dashboard, and the flags changed in this method.
        globalVariable = (MainApplication) getActivity().getApplicationContext();

        // This same preferences file supplies the driver id, company id and, off the dashboard
        // path, the ride id.
        SharedPreferences login = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // Driver id, final because the submit listener sends it as DriverId.
        final String ID = login.getString("ID", null);

        CompanyId = login.getString("COMPANY_ID", null);

        // Returning false leaves the touch to the bar itself, so the driver can still change the
        // rating.
        ratingBar2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                rating = String.valueOf(ratingBar2.getRating());
                return false;
            }
        });

        globalVariable.setiSFirstStart_Time(false);

        // The dashboard path hands over its ride id in memory; any other path relies on the id
        // saved under RID, which a parsed feedback reply removes.
        if (globalVariable.isDASHBOARD()) {
            RID = globalVariable.getRideIdfromDashboard();

        } else {

            RID = login.getString("RID", null);
        }
        // Both service URLs are the Environment string resource followed by the service path.
        String urlJsonObj = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideDetails";

        params = new HashMap<String, String>();
        params.put("RideId", RID);
        params.put("CompanyId", CompanyId);
        // Runs asynchronously; the reply's Result array is read at index 0 for CId, so a missing
        // key or an empty array throws JSONException out of the callback and cid keeps its old
        // value.
        postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String result) throws JSONException {
                // Read the customer id of the ride
                JSONObject response = new JSONObject(result);
                JSONArray jsonArray = response.getJSONArray("Result");
                cid = jsonArray.getJSONObject(0).getString("CId");

            }
        });
        postCallWSTask.execute(urlJsonObj);

        try {
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Asks for at most one address at the tracker's current latitude and longitude, while
            // the view is still being built.
            addresses = geocoder.getFromLocation(mGpsTracker.getLatitude(), mGpsTracker.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0).getAddressLine(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (flag) {
            // Initiate the request to get response from server
            btn_submit_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!flag) {
                        return;
                    }
                    // Cleared before any checks; each branch below that rejects the tap, or a
                    // failed reply, sets it back so the driver can tap again.
                    flag = false;
                    if (String.valueOf(ratingBar2.getRating()).equals("0.0")) {
                        Toast.makeText(getActivity(), "Please provide a customer rating.", Toast.LENGTH_SHORT).show();
                    }


                    if (isNetworkConnected()) {
                        // The rating is a float, and only exactly 0 is rejected.
                        if (ratingBar2.getRating() == 0) {

                            Toast.makeText(getActivity(), "Please provide a customer rating", Toast.LENGTH_SHORT).show();
                            flag = true;
                        } else {

                            // A new dialog is built for each accepted tap; the reply callback
                            // closes it before reading the reply.
                            pDialog = new ProgressDialog(getActivity());
                            if (!pDialog.isShowing()) {
                                pDialog.setMessage("Loading...");
                                pDialog.show();
                            }
                            String urlJsonObj = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/FeedbackSave";
                            params = new HashMap<String, String>();
                            params.put("RideId", RID);
                            params.put("CustomerId", cid);
                            params.put("DriverId", ID);
                            params.put("Lat", String.valueOf(mGpsTracker.getLatitude()));
                            params.put("Long", String.valueOf(mGpsTracker.getLongitude()));
                            params.put("Address", address);
                            params.put("Feedback", edt_feedback.getText().toString());
                            params.put("CompanyId", CompanyId);

                            // The cast truncates the float rating, e.g. 3.5 becomes "3" and 4.0
                            // becomes "4", while 0.5 would become "0".
                            String star = Integer.toString((int) ratingBar2.getRating());
                            if (String.valueOf(ratingBar2.getRating()).equals("0")) {
                                params.put("Stars", "0");
                            } else {
                                params.put("Stars", star);
                            }
                            // Result[0].Status decides the outcome; the RID entry is removed from
                            // preferences as soon as Status is read, whether or not it says
                            // success.
                            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                                @Override
                                public void onRemoteCallComplete(String result) throws JSONException {

                                    try {
                                        pDialog.dismiss();
                                        pDialog.cancel();

                                        JSONObject response = new JSONObject(result);
                                        JSONArray jsonArray = response.getJSONArray("Result");
                                        String status = jsonArray.getJSONObject(0).get("Status").toString();

                                        SharedPreferences.Editor sp = login.edit();
                                        sp.remove("RID");
                                        sp.commit();
                                        sp.apply();

                                        // Only the exact string success counts; any other status
                                        // text is shown to the driver as it stands and the button
                                        // works again.
                                        if (jsonArray.getJSONObject(0).getString("Status").equals("success")) {
                                            // After successful feedback go back to the dashboard
                                            globalVariable.setIsDASHBOARD(false);
                                            Toast.makeText(getActivity(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show();
                                            FragmentManager manager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction transaction = manager.beginTransaction();
                                            // The replace is put on the back stack, so Back undoes
                                            // it and brings this screen back.
                                            transaction.replace(R.id.frame_container, new DashboardFragment()).addToBackStack(null);
                                            transaction.commit();
                                        } else {
                                            flag = true;
                                            Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (Exception e) {

                                        // Any exception while handling the reply, such as a
                                        // missing Result or Status, makes the button work again.
                                        flag = true;
                                        Toast.makeText(getActivity(), "Some went to wrong, please try again ", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                            postCallWSTask.execute(urlJsonObj);
                        }
                    } else {
                        flag = true;
                        // Offline: OK opens the system settings screen and cancel only closes the
                        // dialog; the button already works again at this point.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Please Check Your Internet Connection and Try Again")
                                .setTitle("Network Error")
                                .setCancelable(true)
                                .setNeutralButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                startActivity(intent);
                                            }
                                        })

                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })

                                .show();
                    }
                }
            });
        }
        return rootView;

    }

    @Override
    public void onResume() {
        // The toolbar belongs to the host activity, so its title is set again each time this
        // fragment resumes, not only when its view is created.
        super.onResume();

        // init the toolbar and set title
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Feedback");
    }

}
