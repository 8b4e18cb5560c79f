/*
 * Lists pending ride requests for the driver and lets them accept or reject each one through a
 * popup. Each row shows the ride date, the time part of its pickup estimate and its request code;
 * tapping the row builds a dialog with pickup date, time, distance and code. Both buttons post a
 * DriverStatus request to the configured environment's web service with the driver and company ids
 * read from the IN_LOCO preferences. The server's reply then drives a fragment swap in the hosting
 * activity's frame_container.
 */
package com.ps.inloco.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.Fragments.DashboardFragment;
import com.ps.inloco.Fragments.MyRideFragment;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.Pendingrides;
import com.ps.inloco.R;
import com.ps.inloco.Tracker.GPSTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingRidesAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading preferences, building dialogs and toasts, and cast to
     * AppCompatActivity when a reply arrives, so it must be an activity context.
     */
    Context context;
    LayoutInflater inflater;
    ArrayList<Pendingrides> pending_arraylist;

    TextView date, time, req_id;
    LinearLayout main;
    MainApplication globalVariable;

    Map<String, String> params;

    /**
     * Both fields hold the most recent request and progress dialog; each button click replaces
     * them, and the accept reply dismisses whichever progress dialog was stored last.
     */
    private PostCallTask postCallWSTask;
    private ProgressDialog pDialog;
    String email;
    /**
     * Re-read from preferences on every getView call and read again when a button builds its
     * request, so every row sends the latest stored company id.
     */
    String CompanyId;
    GPSTracker mtracker;


    public PendingRidesAdapter(Context context, ArrayList<Pendingrides> pending_arraylist) {
        this.context = context;
        this.pending_arraylist = pending_arraylist;

    }

    /**
     * Checks every network reported by the system and returns true if any entry whose type name
     * matches WIFI or MOBILE, ignoring case, is connected; other types never count, and an empty
     * array gives false.
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Returns true only when both fine and coarse location are granted; if either one is missing
     * the result is false.
     */
    public boolean checkPermissionL(Context context) {

        int result = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        return pending_arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Pendingrides entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated each time; the recycled view argument is not reused.
        view = inflater.inflate(R.layout.item_pending_rides, parent, false);
        globalVariable = (MainApplication) context.getApplicationContext();

        date = (TextView) view.findViewById(R.id.date);
        time = (TextView) view.findViewById(R.id.time);
        req_id = (TextView) view.findViewById(R.id.req_id);
        main = (LinearLayout) view.findViewById(R.id.main);

        date.setText(pending_arraylist.get(position).getRidedate());
        // The time shown is the second space-separated token of the ETP; a value with no space
        // throws ArrayIndexOutOfBoundsException while the row is being built.
        String pickup_time = pending_arraylist.get(position).getEtp();
        // Second space-separated part is the time
        String Time = pickup_time.split(" ")[1];

        time.setText(Time);
        req_id.setText(pending_arraylist.get(position).getCode());
        final SharedPreferences SHAREDPREFERENCES = context.getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // Missing keys give null, which is put into the request map unchanged as the DriverId or
        // CompanyId value.
        final String DRIVER_ID = SHAREDPREFERENCES.getString("ID", null);
        CompanyId = SHAREDPREFERENCES.getString("COMPANY_ID", null);


        // The listener captures this row's final position and driver id, so each row's dialog and
        // buttons act on that row's own entry.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_popup_pending_rides);

                TextView txt_pickupdate = (TextView) dialog.findViewById(R.id.pickupdate);
                TextView txt_pickuptime = (TextView) dialog.findViewById(R.id.pickuptime);
                TextView txt_distance = (TextView) dialog.findViewById(R.id.txt_distance);
                TextView txt_id = (TextView) dialog.findViewById(R.id.txt_id);

                Button btn_accept = (Button) dialog.findViewById(R.id.btn_accept);
                Button btn_reject = (Button) dialog.findViewById(R.id.btn_reject);

                txt_pickupdate.setText("Pickup date : " + pending_arraylist.get(position).getNewdate());
                txt_pickuptime.setText("Pickup time : " + pending_arraylist.get(position).getNewtime());
                txt_id.setText("RIDE REQUEST : " + pending_arraylist.get(position).getCode());

                // A distance equal to the text null leaves the label bare; any other value, such
                // as 12.5, shows as Distance : 12.5 miles.
                if(pending_arraylist.get(position).getRdistance().equals("null")){
                    txt_distance.setText("Distance:");
                }else{
                    txt_distance.setText("Distance : " + pending_arraylist.get(position).getRdistance() + " miles");
                }

                // Trimming removes the trailing space left when the time part is empty, though the
                // pattern then still fails to parse that text.
                String RidecurDateTime = pending_arraylist.get(position).getNewdate() + " " + pending_arraylist.get(position).getNewtime();
                String rideDateTime = RidecurDateTime.trim();
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("dd/MM/yyyy HH:mm:ss");
                try {
                    // Parsing and reformatting only normalise the text for the log line; a failure
                    // prints the stack trace and the dialog still opens.
                    String rideDateText = sdf.format(sdf.parse(rideDateTime));
                    System.out.println("Json date in Date Format: " + rideDateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "dd/MM/yyyy HH:mm:ss");
                // Hour_Distance is rewritten only when the ride's date and time parse with this
                // pattern.
                try {
                    Date date1 = simpleDateFormat.parse(rideDateTime);

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    // Stores the value already held in globalVariable.
                    editor.putInt("Hour_Distance",globalVariable.getHourDistace());
                    editor.commit();
                    editor.apply();

                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                btn_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // The shared status is set before the request is sent, so it reads
                        // RIDE_REJECTED whatever the server later replies.
                        globalVariable.setDriverCurrentStatus("RIDE_REJECTED");

                        String Link = context.getString(R.string.Environment)+ "webservice/driverservice.asmx/DriverStatus";


                        params = new HashMap<String, String>();
                        params.put("DriverId",DRIVER_ID);
                        params.put("RideId", String.valueOf(pending_arraylist.get(position).getId()));
                        params.put("Lat", pending_arraylist.get(position).getPlat());
                        params.put("Long", pending_arraylist.get(position).getPlong());
                        params.put("Address", "");
                        // Status 6 goes with the rejection; address, mileage, time and cancel
                        // reason are sent as empty strings.
                        params.put("Status", "6");
                        params.put("Mile", "");
                        params.put("Time", "");
                        params.put("CancelReason", "");
                        params.put("CompanyId", CompanyId);

                        postCallWSTask = new PostCallTask(context, params, new GetJSONListener() {
                            @Override
                            public void onRemoteCallComplete(String jsonFromNet) throws JSONException {

                                JSONObject json = new JSONObject(jsonFromNet);
                                // A reply without a Result array throws JSONException here;
                                // otherwise its contents are not read and the driver is sent to
                                // the dashboard.
                                JSONArray jsonArray1 = json.getJSONArray("Result");

                                Fragment fragment = null;
                                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragment = new DashboardFragment();
                                // This transaction is not added to the back stack, so Back cannot
                                // undo the switch to the dashboard.
                                fragmentTransaction.replace(R.id.frame_container, fragment);
                                fragmentTransaction.commit();
                            }
                        });
                        postCallWSTask.execute(Link);
                    }
                });

                btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        globalVariable.setDriverCurrentStatus("RIDE_ACCEPTED");
                        String Link = context.getString(R.string.Environment)+ "webservice/driverservice.asmx/DriverStatus";
                        // The progress dialog covers the wait and is closed only inside the reply
                        // handler.
                        pDialog = new ProgressDialog(context);
                        pDialog.setMessage("Loading...");
                        pDialog.show();

                        params = new HashMap<String, String>();
                        params.put("DriverId",DRIVER_ID);
                        params.put("RideId", String.valueOf(pending_arraylist.get(position).getId()));
                        params.put("Lat", pending_arraylist.get(position).getPlat());
                        params.put("Long", pending_arraylist.get(position).getPlong());
                        params.put("Address", "");
                        // Status 1 goes with acceptance, and unlike the reject call the cancel
                        // reason is the word Nothing.
                        params.put("Status", "1");
                        params.put("Mile", "");
                        params.put("Time", "");
                        params.put("CancelReason", "Nothing");
                        params.put("CompanyId", CompanyId);

                        postCallWSTask = new PostCallTask(context, params, new GetJSONListener() {
                            @Override
                            public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                                pDialog.dismiss();
                                pDialog.hide();

                                JSONObject json = new JSONObject(jsonFromNet);
                                JSONArray jsonArray = json.getJSONArray("Result");
                                // Only the first Result entry is read; an empty array or a missing
                                // Status key throws JSONException before any toast is shown.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String Status = jsonObject.getString("Status");

                                // Only the exact lowercase text success counts; any other status,
                                // such as Success or failed, shows the generic error toast and
                                // stays on the current screen.
                                if (Status.equals("success")) {
                                    Toast.makeText(context, "Ride accepted and added to Booked Rides.", Toast.LENGTH_SHORT).show();


                                    Fragment fragment = null;
                                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragment = new MyRideFragment();
                                    // Unlike the reject path, the switch to the booked-rides list
                                    // is added to the back stack, so Back returns to the previous
                                    // fragment.
                                    fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null);
                                    fragmentTransaction.commit();
                                } else {
                                    Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });
                        postCallWSTask.execute(Link);
                        // The request dialog is closed right after the call starts, without
                        // waiting for the response.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return view;
    }

}
