/*
 * Runs the driver sign-in screen. It collects a country code, mobile number, company code and
 * password, checks the network and a stored device token, and then posts the values to the
 * DriverLogin web service. A successful reply is copied into the "IN_LOCO" shared preferences. Two
 * more requests, InvoiceStatus and OnlineOffline, then start from inside the login callback, and
 * the InvoiceStatus reply decides whether an invoice flag is set before MainActivity opens. The
 * country code is chosen from a dialog whose list is loaded from the CountryCode service.
 */
package com.ps.inloco;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.Adapter.CityCodeAdapter;
import com.ps.inloco.CallMethod.CallTask;
import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.Model.CityCodeModel;
import com.ps.inloco.Tracker.GPSTracker;
import com.ps.inloco.util.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields keep the parsed values of the most recent login reply, and the params map and
 * postCallWSTask are reassigned for every request, so each chained request builds its own values
 * before it starts.
 */
public class LoginActivity extends AppCompatActivity {
    EditText editMobileNo, edt_company_id, password;
     TextView editCountryCode;
     Button signinBtn;
     AppCompatCheckBox cb_keep_login;
     TextView AcceptConditionLink;

     CallTask calltask;

    /**
     * STATUS and Message come from the first element of the login "Result" array: Status on every
     * reply, Msg only when the status is not "success".
     */
    String STATUS, Message,onOff;
    /**
     * Each of these is set only on a successful login, from the same first "Result" element, and
     * is then written to preferences under an upper-case key.
     */
    String Id, Code, Name, EmailId, MobNo, Address, vType, Vehicalemake, vehiclemodel, plate, vyear, driverpic,CompanyId,driverPhoto;
    /**
     * Created anew for each login attempt and shown until the login callback runs.
     */
    private ProgressDialog pDialog;
    private PostCallTask postCallWSTask;
    /**
     * Rebuilt before each POST; the login callback replaces it twice, first for the invoice check
     * and then for the online request.
     */
    Map<String, String> params;
    /**
     * Created in onCreate; only canGetLocation and showSettingsAlert are used on this screen.
     */
    GPSTracker mtracker;


    /**
     * Returns true only when both fine and coarse location are granted, and false if either is
     * missing. It never asks for permission itself; onCreate reacts to false by offering the
     * settings page.
     */
    public boolean checkPermissionL(Context applicationContext) {

        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                //if permission granted then True
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs each time the screen comes back to the front, so going offline while away shows the
        // network dialog again; being connected does nothing.
        if(Network.isNetworkConnected(getApplicationContext()))
        {

        }else
        {
            Network.networkDialog(getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {

        // Ends this activity and those below it in the task that share its affinity, so Back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login);
        // When permission is missing, a dialog that cannot be dismissed by tapping outside
        // appears. OK opens this app's details page in system settings through a "package:" URI,
        // and CANCEL only closes the dialog. Setup below runs in both cases.
        if(checkPermissionL(LoginActivity.this))
        {

        }else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setTitle("Location");
            builder.setCancelable(false);

            builder.setMessage("Give Location and Call permission to this app");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

        editCountryCode = (TextView) findViewById(R.id.edt_country_code);
        AcceptConditionLink=(TextView) findViewById(R.id.AcceptConditionLink);
        editMobileNo = (EditText) findViewById(R.id.edt_mobileNumber);
        edt_company_id=(EditText) findViewById(R.id.edt_company_id);
        password = (EditText) findViewById(R.id.edt_password);
        cb_keep_login = (AppCompatCheckBox) findViewById(R.id.cb_keep_login);
        signinBtn = (Button) findViewById(R.id.email_sign_in_button);
        // Adds the underline flag with OR so the paint flags already on the view are kept.
        AcceptConditionLink.setPaintFlags(AcceptConditionLink.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

        AcceptConditionLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores "DisclamerCheck" as "1" before the disclaimer opens. REORDER_TO_FRONT
                // brings an existing DisclaimerScreen in this task forward instead of stacking a
                // second one.
                SharedPreferences.Editor  editor = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                editor.putString("DisclamerCheck","1");
                editor.commit();
                editor.apply();

                Intent i=new Intent(LoginActivity.this, DisclaimerScreen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
        mtracker=new GPSTracker(this);
        // The tracker's own settings alert is shown when it reports that location cannot be
        // obtained.
        if(!mtracker.canGetLocation())
        {
            mtracker.showSettingsAlert();
        }
        else
        {
            signinBtn.setClickable(false);
            signinBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    Toast.makeText(LoginActivity.this,"Turn on Location permission.",Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Set last, so this is the listener the button keeps after onCreate in both location
        // branches, because setOnClickListener replaces any earlier listener.
        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Network.isNetworkConnected(getApplicationContext())){
                    // LOGED_IN is saved from the checkbox before the fields are checked, so it
                    // changes even when the fields are empty or the login fails; a successful
                    // login writes it again.
                    if (cb_keep_login.isChecked()) {
                        SharedPreferences.Editor editor = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("LOGED_IN", true);
                        editor.apply();
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("LOGED_IN", false);
                        editor.commit();
                        editor.apply();
                    }

                    // Only mobile number and password are checked for emptiness. An empty company
                    // code or country code is sent as is.
                    if (editMobileNo.getText().toString().equals("") || password.getText().toString().equals("")) {
                        Toast.makeText(LoginActivity.this, "Please enter Mob.no or Password", Toast.LENGTH_SHORT).show();
                    } else {
                        Login();
                    }
                }
                else
                {
                    Network.networkDialog(getApplicationContext());
                }

            }
        });


        // The view with id textView2 acts as the forgot-password link.
        TextView tv_forgotpass = (TextView) findViewById(R.id.textView2);

        tv_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);

                startActivity(intent);
            }
        });

        editCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(Network.isNetworkConnected(getApplicationContext())){

                    // Each tap builds a new dialog and list. The adapter is bound to the
                    // still-empty list before the request returns, and the callback fills that
                    // same list and notifies the adapter, so rows appear when the reply arrives.
                    final Dialog dialog = new Dialog(LoginActivity.this);
                    dialog.setContentView(R.layout.listview_city);
                    dialog.setTitle("City Code");

                    ListView citycodelistview = (ListView) dialog.findViewById(R.id.city_listview);
                    final ProgressBar pbar= (ProgressBar)dialog.findViewById(R.id.pbar);
                    final ArrayList<CityCodeModel> citymodel_arraylist = new ArrayList<>();
                    // Every service URL on this screen is the Environment string resource followed
                    // by a service path.
                    final String CC_URL =getString(R.string.Environment) + "webservice/driverservice.asmx/CountryCode";
                    calltask = new CallTask(LoginActivity.this, new GetJSONListener() {
                        @Override
                        public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                            // Expects a JSON object with a "Result" array. The progress bar is
                            // hidden once that array has been read, before any row is added.
                            JSONArray jobjMain = new JSONObject(jsonFromNet).getJSONArray("Result");
                            pbar.setVisibility(View.GONE);
                            // Runs k from 0 to length minus 1; a Result with 3 elements adds 3
                            // rows, and an empty one adds none.
                            for (int k=0;k<=jobjMain.length()-1;k++)
                            {
                                CityCodeModel ccmodel = new CityCodeModel();

                                ccmodel.setCityId(jobjMain.getJSONObject(k).getString("Id"));
                                ccmodel.setCitycode(jobjMain.getJSONObject(k).getString("Code"));
                                ccmodel.setCountry(jobjMain.getJSONObject(k).getString("CodeName"));
                                citymodel_arraylist.add(ccmodel);
                            }
                            ((CityCodeAdapter) citycodelistview.getAdapter()).notifyDataSetChanged();
                        }
                    });
                    calltask.execute(CC_URL);
                    CityCodeAdapter cityCodeAdapter = new CityCodeAdapter(LoginActivity.this, citymodel_arraylist);
                    citycodelistview.setAdapter(cityCodeAdapter);
                    citycodelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Shows the chosen row's code. Login later puts this text directly in
                            // front of the mobile number.
                            editCountryCode.setText(citymodel_arraylist.get(position).getCitycode());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    Network.networkDialog(getApplicationContext());

                }
            }
        });
    }



    /**
     * Reads the three fields, then needs both a network connection and a stored Token_ID; without
     * a token it shows a toast and sends nothing.
     */
    public void Login(){
        String countryCode = editCountryCode.getText().toString();
        String mobno= editMobileNo.getText().toString();
        String password1 = password.getText().toString();

        SharedPreferences prfs = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // Token_ID is read from the same preferences file. A null result means no key was stored,
        // and that blocks the login request.
        String DeviceToken = prfs.getString("Token_ID", null);

        if (Network.isNetworkConnected(getApplicationContext())) {
            if(DeviceToken != null) {
        pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        final String Login_URL = getString(R.string.Environment) + "webservice/driverservice.asmx/DriverLogin";

            params = new HashMap<>();
            // Country code and number are joined with no separator: code "91" and number
            // "9876543210" send MobileNo "919876543210".
            params.put("MobileNo", countryCode + mobno);
            params.put("CompanyCode", edt_company_id.getText().toString());
            params.put("Password", password1);
            params.put("DeviceTokenId", DeviceToken);
            // Phone is always sent as the constant "0".
            params.put("Phone", "0");

            postCallWSTask = new PostCallTask(LoginActivity.this, params, new GetJSONListener() {
                @Override
                public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                    pDialog.dismiss();
                    pDialog.hide();
                    // Only the first element of "Result" is read. Its Status must equal "success"
                    // exactly, matching case; any other value shows that element's Msg as a toast.
                    JSONObject jobjMain = new JSONObject(jsonFromNet);
                    JSONArray jsonArray = jobjMain.getJSONArray("Result");
                    STATUS = jsonArray.getJSONObject(0).getString("Status");
                    if (STATUS.equals("success")) {
                        Id = jsonArray.getJSONObject(0).getString("Id");
                        Code = jsonArray.getJSONObject(0).getString("Code");
                        Name = jsonArray.getJSONObject(0).getString("Name");
                        EmailId = jsonArray.getJSONObject(0).getString("EmailId");
                        MobNo = jsonArray.getJSONObject(0).getString("MobileNo");
                        Address = jsonArray.getJSONObject(0).getString("DAddress");
                        vType = jsonArray.getJSONObject(0).getString("VType");
                        Vehicalemake = jsonArray.getJSONObject(0).getString("VehicleMake");
                        vehiclemodel = jsonArray.getJSONObject(0).getString("VehicleModel");
                        plate = jsonArray.getJSONObject(0).getString("Plate");
                        vyear = jsonArray.getJSONObject(0).getString("VYear");
                        driverpic = jsonArray.getJSONObject(0).getString("DriverPhoto");
                        onOff = jsonArray.getJSONObject(0).getString("ONOFF");
                        // DriverPhoto is read a second time and stored under both DRIVERPHOTO and
                        // DRIVER_PIC.
                        driverPhoto=jsonArray.getJSONObject(0).getString("DriverPhoto");
                        CompanyId=jsonArray.getJSONObject(0).getString("CompanyId");

                        // The same "false" network-check value is set on MainApplication and
                        // stored under NetworCheck in preferences.
                        MainApplication.setNetworCheck("false");

                        SharedPreferences.Editor editor = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                        // The keep-login box decides whether the next start skips this screen.
                        editor.putBoolean("LOGED_IN", cb_keep_login.isChecked());
                        editor.putString("STATUS", STATUS);
                        editor.putString("ID", Id);
                        editor.putString("CODE", Code);
                        editor.putString("NAME", Name);
                        editor.putString("EMAILID", EmailId);
                        editor.putString("MOBNO", MobNo);
                        editor.putString("ADDRESS", Address);
                        editor.putString("VTYPE", vType);
                        editor.putString("VEHICLEMAKE", Vehicalemake);
                        editor.putString("VEHICLEMODEL", vehiclemodel);
                        editor.putString("PLATE", plate);
                        editor.putString("VYEAR", vyear);
                        editor.putString("DRIVERPHOTO", driverpic);
                        editor.putString("ONOFF", onOff);
                        editor.putString("DRIVER_PIC", driverPhoto);
                        editor.putString("COMPANY_ID", CompanyId);
                        // checkpoint, StatusRID and notifyNo are reset on each successful login,
                        // so values from an earlier session do not carry into this one.
                        editor.putString("checkpoint", "0");
                        editor.putString("StatusRID", "0");
                        editor.putInt("notifyNo", 0);
                        editor.putString("NetworCheck", "false");
                        editor.commit();
                        editor.apply();

                        // The driver id is also placed on MainApplication, taken again from the
                        // reply rather than from the Id field.
                        MainApplication.setDriverId(jsonArray.getJSONObject(0).getString("Id"));


                        // Check for a pending invoice
                        final String Invoice_URL = getString(R.string.Environment) + "webservice/driverservice.asmx/InvoiceStatus";
                        // A new map keeps login entries such as Password out of the invoice
                        // request; RideId is sent as an empty string.
                        params=new HashMap<String, String>();
                        params.put("DriverId",Id);
                        params.put("RideId","");
                        params.put("CompanyId",CompanyId);

                        // The invoice and online requests both start from this callback without
                        // waiting for each other, so their replies can come back in any order.
                        postCallWSTask = new PostCallTask(LoginActivity.this, params, new GetJSONListener() {
                            @Override
                            public void onRemoteCallComplete(String jsonFromNet) throws JSONException {

                                JSONObject jobjMain = new JSONObject(jsonFromNet);
                                JSONArray jsonArray = jobjMain.getJSONArray("Result");
                                // RId is compared as an int here but stored as a string in the
                                // other branch. Both branches open MainActivity; what differs is
                                // whether RID, miles and invoice_screen set to true are stored
                                // first.
                                if (jsonArray.getJSONObject(0).getInt("RId")==0)
                                {
                                    Intent i = new Intent(LoginActivity.this, MainActivity.class);

                                    startActivity(i);
                                }
                                else
                                {
                                    String Miles = jsonArray.getJSONObject(0).getString("Mile");
                                    String RID = jsonArray.getJSONObject(0).getString("RId");

                                    SharedPreferences.Editor editor = getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                                    editor.putString("RID", RID);
                                    editor.putString("miles", Miles);
                                    editor.putBoolean("invoice_screen", true);
                                    editor.commit();
                                    editor.apply();

                                    Intent i = new Intent(LoginActivity.this, MainActivity.class);

                                    startActivity(i);
                                }
                            }
                        });
                        postCallWSTask.execute(Invoice_URL);

                        // Mark the driver online
                        final String On_URL = getString(R.string.Environment) + "webservice/driverservice.asmx/OnlineOffline";
                        params=new HashMap<String, String>();
                        if (Id!=null)
                        {
                            // Sends this driver's id with Status "1" to the OnlineOffline service.
                            params.put("Id",String.valueOf(Id));
                            params.put("Status","1");

                            postCallWSTask=new PostCallTask(LoginActivity.this, params, new GetJSONListener() {
                                @Override
                                public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                                    JSONArray jsonArrayOnOut=new JSONObject(jsonFromNet).getJSONArray("Result");
                                }
                            });
                            postCallWSTask.execute(On_URL);
                        }


                    } else {
                        Message = jsonArray.getJSONObject(0).getString("Msg");

                        Toast.makeText(LoginActivity.this, Message, Toast.LENGTH_SHORT).show();
                    }



                }

            });
        // The login request starts only after its callback has been fully built; the token check
        // decides whether this line is reached.
        postCallWSTask.execute(Login_URL);
            }else {
                Toast.makeText(LoginActivity.this, "TokenId not Found.", Toast.LENGTH_SHORT).show();
            }
        }else {
            Network.networkDialog(getApplicationContext());
        }
    }
}
