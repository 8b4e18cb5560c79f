/*
 * Shows a driver's completed rides between two dates, together with the sum of their invoices.
 * onCreateView fills the From and To fields with the last seven days and calls Ridehistory with
 * mode "1", which posts those default dates. Tapping search sets mode "2" and, once validatedfield
 * finds both fields filled, posts whatever text the fields hold. The response listener turns each
 * Result row into a RidingHistoryCompleted, binds the rows through RidingHistoryCompletedAdapter
 * and writes the total to totalTakings. Both date pickers write into one shared Calendar, and
 * connectivity is checked by a local scan of Wi-Fi and mobile networks before each request and on
 * every onResume.
 */
package com.ps.inloco.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.Adapter.RidingHistoryCompletedAdapter;
import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.RidingHistoryCompleted;
import com.ps.inloco.R;
import com.ps.inloco.custom_ui.FontTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RidingHistoryFragment extends Fragment{
    /**
     * Request body rebuilt on each Ridehistory call: DriverId, FromDate, ToDate and CompanyId.
     */
    Map<String, String> params;
    Toolbar toolbar;
    MainApplication globalVariable,globalvariable;
    /**
     * defaultToDate is today and defaultFromDate is seven days earlier. Both are formatted once in
     * onCreateView and sent on the first load.
     */
    String defaultToDate,defaultFromDate;
    /**
     * "1" makes Ridehistory send defaultFromDate and defaultToDate, and any other value makes it
     * send the text of the two date fields. It is set just before each Ridehistory call.
     */
    String mode;
    public static ImageView currentdateimage;
    public static TextView currentdate;
    ImageView back_arrow;
    ImageView searchBtn;
    SharedPreferences sharedPreferences,SHAREDPREFERENCES;
    SharedPreferences.Editor editor;
    TextView totalTakings;
    EditText FromDate,ToDate;
    ListView ridingHistoryListview;
    /**
     * Running sum of the Invoice values in the latest non-empty response, shown in totalTakings.
     */
    Double totalInvoice=0.0;
    private PostCallTask postCallWSTask;
    public static TextView toolBar_title;
    FontTextView mTitle;
    /**
     * Shared by both pickers, so picking a From date moves the date the To picker opens on, and
     * the reverse.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private String TAG = RidingHistoryFragment.class.getSimpleName();
    View rootview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
    /**
     * Walks every network the ConnectivityManager reports and returns true as soon as either a
     * Wi-Fi or a mobile entry is connected. Any other network type is not counted.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean Wifi = false;
        boolean Mob= false;
        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        for(NetworkInfo networkInfo:networkInfos)
        {
            if(networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if(networkInfo.isConnected())
                    Wifi = true;
            if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if(networkInfo.isConnected())
                    Mob = true;
        }
        return Wifi || Mob;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_ride_history, container, false);
        FromDate = (EditText) rootview.findViewById(R.id.FromDate);
        ToDate = (EditText) rootview.findViewById(R.id.ToDate);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        totalTakings = (TextView) rootview.findViewById(R.id.totalTakings);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Ride History");



        // Assigned here before the flag calls on the next lines use it.
        globalVariable = (MainApplication) getActivity().getApplicationContext();
        globalVariable.setiSFirstStart_Time(false);
        Calendar c = Calendar.getInstance();
        int diff = -7;
        // SimpleDateFormat prints the full year for any year pattern other than exactly two
        // letters, so "yyy" gives the same four-digit year as the pickers' "dd-MM-yyyy" format.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");
        Date today = c.getTime();
        defaultToDate = df.format(today);
        ToDate.setText(defaultToDate);

        // Calendar.add carries into the month and year fields, so going back 7 days from early in
        // a month lands correctly in the previous month or year.
        c.add(Calendar.DAY_OF_YEAR, diff);
        Date previous = c.getTime();
        defaultFromDate = df.format(previous);
        FromDate.setText(defaultFromDate);
        globalVariable.setIsSetBck("TRUE");
        searchBtn = (ImageView) rootview.findViewById(R.id.searchBtn);
        // This second lookup searches the fragment's own inflated layout rather than the activity,
        // and sets the title there to "Riding History".
        toolbar = (Toolbar) rootview.findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Riding History");
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "2" makes Ridehistory send the field text instead of the defaults.
                mode = "2";
                if (validatedfield()) {
                    Ridehistory();
                }
            }
        });
        DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

            private void updateLabel() {

                // Same day-month-year order as the default dates, so both sources produce text of
                // one form for the request.
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                FromDate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

            private void updateLabel1() {

                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                ToDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        FromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Opens on whatever date myCalendar last held, which starts as the moment the
                // fragment was created.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), fromDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The maximum is one second before now, which still falls on today, so future days
                // cannot be picked but today can.
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dpd.show();
            }
        });
        ToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), toDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                dpd.show();
            }
        });
        ridingHistoryListview = (ListView) rootview.findViewById(R.id.riding_history);

        // Mode "1" makes the first load use the default seven-day range and skip validatedfield.
        mode = "1";
        Ridehistory();
        return rootview;
    }

    /**
     * Checks From first and returns at the first empty field, so at most one error shows at a
     * time. It tests only that text is present, not its format or that From precedes To.
     */
    private boolean validatedfield() {
        if (FromDate.getText().toString().trim().length() > 0) {
            FromDate.setError(null);
        } else {
            FromDate.setError("Select From Date");
            return false;
        }
        if (ToDate.getText().toString().trim().length() > 0) {
            ToDate.setError(null);
        } else {
            ToDate.setError("Select To Date");
            return false;
        }
        return true;
    }

    public void Ridehistory() {
        // A new dialog per call. It is closed by the response listener, or right away in the
        // no-network branch.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        if (!pd.isShowing()) {
            pd.setMessage("loading");
            pd.show();
        }
        //If an active internet connection is there
        if (isNetworkConnected()) {

            //Url for catching details
            String ridehistory_url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistoryCompleted";
            // Both IDs are null when the keys were never saved, and they are sent unchanged.
            SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
            final String Id = SHAREDPREFERENCES.getString("ID", null);
            final String CompanyId = SHAREDPREFERENCES.getString("COMPANY_ID", null);

            //params to be sent while calling the webservice
            params = new HashMap<String, String>();
            params.put("DriverId", Id);
            if (mode.equals("1")) {
                params.put("FromDate", defaultFromDate);
                params.put("ToDate", defaultToDate);
            } else {
                params.put("FromDate", FromDate.getText().toString());
                params.put("ToDate", ToDate.getText().toString());
            }
            params.put("CompanyId", CompanyId);

            // The request runs asynchronously, so Ridehistory returns before the listener runs.
            postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                @Override
                public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                    JSONObject jsonResponse = new JSONObject(jsonFromNet);
                    //Parsing the json response
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("Result");
                    pd.dismiss();
                    // A screen left before the reply has no activity to draw on.
                    if (getActivity() == null) {
                        return;
                    }
                    ArrayList<RidingHistoryCompleted> rides = new ArrayList<RidingHistoryCompleted>();
                    if (jsonMainNode.length() > 0) {
                        // Zeroed for each non-empty response so that a new search does not add to
                        // the total of the previous one.
                        totalInvoice = 0.0;
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            RidingHistoryCompleted h = new RidingHistoryCompleted();
                            h.setRideDate(jsonMainNode.getJSONObject(i).getString("RideDate"));
                            h.setRideTime(jsonMainNode.getJSONObject(i).getString("RideTime"));
                            h.setCode(jsonMainNode.getJSONObject(i).getString("Code"));
                            h.setStatus(jsonMainNode.getJSONObject(i).getInt("Status"));
                            h.setPickupLoc(jsonMainNode.getJSONObject(i).getString("PickupLoc"));
                            h.setDropLoc(jsonMainNode.getJSONObject(i).getString("DropLoc"));
                            h.setCustomerFName(jsonMainNode.getJSONObject(i).getString("CustomerFName"));
                            h.setCustomerLName(jsonMainNode.getJSONObject(i).getString("CustomerLName"));
                            h.setBaseCost(jsonMainNode.getJSONObject(i).getString("BaseCost"));
                            // This ADistance check guards both Invoice and ADistance: when
                            // ADistance is the string "null", neither value is set on the model.
                            if (!jsonMainNode.getJSONObject(i).getString("ADistance").equals("null")) {
                                h.setInvoice(jsonMainNode.getJSONObject(i).getDouble("Invoice"));
                            }
                            if (!jsonMainNode.getJSONObject(i).getString("ADistance").equals("null")) {
                                h.setaDistance(jsonMainNode.getJSONObject(i).getDouble("ADistance"));
                            }
                            h.setVia1Loc(jsonMainNode.getJSONObject(i).getString("Via1Loc"));
                            h.setVia2Loc(jsonMainNode.getJSONObject(i).getString("Via2Loc"));
                            h.setVia3Loc(jsonMainNode.getJSONObject(i).getString("Via3Loc"));
                            h.setRideNote(jsonMainNode.getJSONObject(i).getString("RideNotes"));
                            h.setrDistance(jsonMainNode.getJSONObject(i).getString("RDistance"));
                            h.seteTA(jsonMainNode.getJSONObject(i).getString("ETA"));
                            h.setFlightNo(jsonMainNode.getJSONObject(i).getString("FlightNo"));
                            h.setLuggage(jsonMainNode.getJSONObject(i).getString("Luggage"));
                            h.setNoofPassenger(jsonMainNode.getJSONObject(i).getString("NoofPassenger"));
                            h.setCommission(jsonMainNode.getJSONObject(i).getString("Commission"));
                            // BaseCost was already set above. This second set repeats the same
                            // value only when it is not the string "null".
                            if (!jsonMainNode.getJSONObject(i).getString("BaseCost").equals("null")) {
                                h.setBaseCost(jsonMainNode.getJSONObject(i).getString("BaseCost"));
                            }
                            h.setPayment(jsonMainNode.getJSONObject(i).getString("Payment"));
                            h.setdRName(jsonMainNode.getJSONObject(i).getString("DRName"));
                            h.setRideDate(jsonMainNode.getJSONObject(i).getString("RideDate"));
                            h.setdStatus(jsonMainNode.getJSONObject(i).getString("DStatus"));
                            h.setColour(jsonMainNode.getJSONObject(i).getString("Colour"));
                            rides.add(h);
                            // Every row's Invoice is summed whatever the ADistance check found. A
                            // null or non-numeric Invoice counts as 0.
                            totalInvoice += jsonMainNode.getJSONObject(i).optDouble("Invoice", 0);
                        }
                        // The "0.00" pattern always keeps two decimals and at least one whole
                        // digit. For example, Invoices 12.5 and 7 give 19.5, which is shown as "£
                        // 19.50".
                        DecimalFormat f = new DecimalFormat("0.00");
                        totalTakings.setText("£ " + f.format(totalInvoice));
                        RidingHistoryCompletedAdapter adapter = new RidingHistoryCompletedAdapter(rides, getActivity());
                        ridingHistoryListview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no rows the total text is fixed, and an empty adapter replaces any
                        // rows left from an earlier search.
                        totalTakings.setText("£ 00.00");
                        RidingHistoryCompletedAdapter adapter = new RidingHistoryCompletedAdapter(rides, getActivity());
                        ridingHistoryListview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "No Data Found..", Toast.LENGTH_SHORT).show();
                    }

                }

            });

            // Only the URL goes to execute, because params and the listener were given to the
            // constructor.
            postCallWSTask.execute(ridehistory_url);
        }


        //Alert internet connection is not there
        else {
            // Closes the dialog shown at the top of the method before the alert appears.
            pd.dismiss();
            new AlertDialog.Builder(getActivity())
                    .setMessage("Please Check Your Internet Connection and Try Again")
                    .setTitle("Network Error")
                    .setCancelable(true)
                    .setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // OK opens the system settings screen so the user can turn a
                                    // connection on, while cancel only closes the alert.
                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(i);
                                }
                            })
                    .setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the connectivity alert each time the screen comes back, independently of any
        // request in progress.
        boolean isNetworkAvailable = isNetworkConnected();
        if (!isNetworkAvailable) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("Please Check Your Internet Connection and Try Again")
                    .setTitle("Network Error")
                    .setCancelable(true)
                    .setNeutralButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(i);
                                }
                            })
                    .setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
        }
    }
}
