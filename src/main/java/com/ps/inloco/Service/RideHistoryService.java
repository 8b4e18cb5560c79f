/*
 * Fetches the driver's ride history from the RideHistory web service and publishes it to the
 * shared MainApplication object and to the IN_LOCO preferences. onCreate caches the company ID,
 * and each onStartCommand, if a network is connected, schedules a request half a second later with
 * the driver and company IDs. The response's Result array becomes a list of MyRidePojo objects.
 * The per-ride application fields and preference keys are overwritten on every pass, so they end
 * up holding the last ride in the array.
 */
package com.ps.inloco.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.MyRidePojo;
import com.ps.inloco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class RideHistoryService extends Service {
    /**
     * Rebuilt from scratch for each response and handed to the application object only when the
     * Result array has at least one entry.
     */
    ArrayList<MyRidePojo> arrayListMyride;
    /**
     * Replaced with a new instance for every array entry; the list stores references, so reusing
     * one object would make every list element show the last ride.
     */
    MyRidePojo ridepojo;
    SharedPreferences SHAREDPREFERENCES;
    String Driver_id, CompanyId;
    Map<String, String> params;
    private PostCallTask postCallWSTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so CompanyId is read here once and reused by
        // every later request; if the key is absent it is null and null is what goes into the
        // request parameters.
        SHAREDPREFERENCES = getSharedPreferences("IN_LOCO", MODE_PRIVATE);
        Driver_id = SHAREDPREFERENCES.getString("ID", null);
        CompanyId=SHAREDPREFERENCES.getString("COMPANY_ID",null);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * yields false rather than an exception.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final MainApplication globalVariable = (MainApplication) getApplicationContext();
        // Without a connection nothing is scheduled, yet START_STICKY is still returned, so a
        // fetch happens only on a later start command.
        if (isNetworkConnected()) {

            // The driver ID is read again on every start rather than cached like CompanyId, so a
            // changed ID is picked up by the next request.
            SHAREDPREFERENCES = getSharedPreferences("IN_LOCO", MODE_PRIVATE);
            final String ID = SHAREDPREFERENCES.getString("ID", null);
            // A Handler created here binds to the thread calling onStartCommand, the main thread,
            // so the request is set up there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The base URL from the Environment string resource is concatenated directly
                    // with the path, so the resource value needs its trailing separator.
                    String EndPoint = getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistory";
                    params = new HashMap<String, String>();
                    params.put("DriverId", ID);
                    params.put("CompanyId", CompanyId);
                    postCallWSTask = new PostCallTask(RideHistoryService.this, params, new GetJSONListener() {
                        @Override
                        public void onRemoteCallComplete(String result) throws JSONException {

                            // Throws JSONException if the body is not a JSON object or lacks a
                            // Result array; the listener declares that exception, so parsing stops
                            // before any application state changes.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Result");
                            // Example: a Result of three rides gives count_ride 3, three list
                            // entries, and application fields and preferences holding the ride at
                            // index 2.
                            int count_ride=jsonArray.length();//count of ride
                            arrayListMyride = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    ridepojo = new MyRidePojo();
                                    // Each call overwrites the previous iteration's value; a
                                    // missing key in any entry throws JSONException partway
                                    // through, leaving earlier rides' values in place and the list
                                    // unpublished.
                                    globalVariable.setRideExistsOrnot(true);
                                    globalVariable.setmRideId(jsonArray.getJSONObject(i).getString("Id"));//Ride_id

                                    globalVariable.setmRideBaseCOst(jsonArray.getJSONObject(i).getString("BaseCost"));//BaseCost
                                    globalVariable.setmRideCAncelRT(jsonArray.getJSONObject(i).getString("CancelRate"));//CancelRate
                                    globalVariable.setMRIdeRateMin(jsonArray.getJSONObject(i).getString("RatePMin"));//RatePMin
                                    globalVariable.setmCustFname(jsonArray.getJSONObject(i).getString("CustomerFName"));//CustomerFName
                                    globalVariable.setDRName(jsonArray.getJSONObject(i).getString("DRName"));//DRName
                                    globalVariable.setmEtp(jsonArray.getJSONObject(i).getString("ETP"));//ETP
                                    globalVariable.setmETA(jsonArray.getJSONObject(i).getString("ETA"));//ETA
                                    globalVariable.setmMobileno_one(jsonArray.getJSONObject(i).getString("MobileNo"));//MobileNo
                                    globalVariable.setEmail(jsonArray.getJSONObject(i).getString("CustomerEmail"));//CustomerEmail
                                    globalVariable.setColor(jsonArray.getJSONObject(i).getString("Colour"));//Colour
                                    globalVariable.setModel(jsonArray.getJSONObject(i).getString("VehicleModel"));//VehicleModel
                                    globalVariable.setCarmake(jsonArray.getJSONObject(i).getString("VehicleMake"));//VehicleMake
                                    globalVariable.setReg_no(jsonArray.getJSONObject(i).getString("Reg.Plate"));//Reg.Plate

                                    globalVariable.setPco(jsonArray.getJSONObject(i).getString("PCO_No"));//PCO_No
                                    globalVariable.setmRideInvoice(jsonArray.getJSONObject(i).getString("Invoice"));//Invoice
                                    globalVariable.setmRideDIstPerMile(jsonArray.getJSONObject(i).getString("DistancePMile"));//DistancePMile
                                    globalVariable.setmRPayment(jsonArray.getJSONObject(i).getString("Payment"));//Payment

                                    // The pickup coordinates, mobile number and ride ID are
                                    // persisted per ride; since the keys are fixed, the
                                    // preferences end with the last ride's values.
                                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                                    editor.putString("MOB_NO", jsonArray.getJSONObject(i).getString("MobileNo"));
                                    editor.putString("Shared_RideId", jsonArray.getJSONObject(i).getString("Id"));
                                    editor.putString("shared_plat", jsonArray.getJSONObject(i).getString("PLat"));
                                    editor.putString("shared_plong", jsonArray.getJSONObject(i).getString("PLong"));
                                    editor.commit();
                                    editor.apply();
                                    // Receives the total array length, not i, so the stored count
                                    // is the same on every pass.
                                    globalVariable.setCountOFRide(count_ride);
                                    ridepojo.setDStatus(jsonArray.getJSONObject(i).getString("DStatus"));
                                    ridepojo.setId(jsonArray.getJSONObject(i).getString("Id"));
                                    ridepojo.setInvoice(jsonArray.getJSONObject(i).getString("Invoice"));
                                    ridepojo.setBaseCost(jsonArray.getJSONObject(i).getString("BaseCost"));
                                    ridepojo.setCancelRate(jsonArray.getJSONObject(i).getString("CancelRate"));
                                    ridepojo.setCustomerId(jsonArray.getJSONObject(i).getString("CustomerId"));

                                    ridepojo.setRatePMin(jsonArray.getJSONObject(i).getString("RatePMin"));
                                    ridepojo.setDistancePMile(jsonArray.getJSONObject(i).getString("DistancePMile"));
                                    ridepojo.setPLong(jsonArray.getJSONObject(i).getString("PLong"));
                                    ridepojo.setPLat(jsonArray.getJSONObject(i).getString("PLat"));
                                    ridepojo.setPickupLoc(jsonArray.getJSONObject(i).getString("PickupLoc"));
                                    ridepojo.setDropLoc(jsonArray.getJSONObject(i).getString("DropLoc"));
                                    ridepojo.setDLat(jsonArray.getJSONObject(i).getString("DLat"));
                                    ridepojo.setDLong(jsonArray.getJSONObject(i).getString("DLong"));
                                    ridepojo.setCustomerFName(jsonArray.getJSONObject(i).getString("CustomerFName"));
                                    ridepojo.setDRName(jsonArray.getJSONObject(i).getString("DRName"));
                                    ridepojo.setETP(jsonArray.getJSONObject(i).getString("ETP"));
                                    ridepojo.setETA(jsonArray.getJSONObject(i).getString("ETA"));
                                    ridepojo.setMobileNo(jsonArray.getJSONObject(i).getString("MobileNo"));
                                    ridepojo.setCustomerEmail(jsonArray.getJSONObject(i).getString("CustomerEmail"));
                                    ridepojo.setColour(jsonArray.getJSONObject(i).getString("Colour"));
                                    ridepojo.setVehicleModel(jsonArray.getJSONObject(i).getString("VehicleModel"));
                                    ridepojo.setVehicleMake(jsonArray.getJSONObject(i).getString("VehicleMake"));
                                    ridepojo.setRegPlate(jsonArray.getJSONObject(i).getString("Reg.Plate"));

                                    ridepojo.setPCO_No(jsonArray.getJSONObject(i).getString("PCO_No"));
                                    ridepojo.setPayment(jsonArray.getJSONObject(i).getString("Payment"));

                                    arrayListMyride.add(ridepojo);

                                }
                                // Published once after the loop, so the application object never
                                // receives a half-filled list from this call.
                                globalVariable.setMyrideArrayLis(arrayListMyride);
                            } else {
                                // For an empty Result only the existence flag is cleared;
                                // setMyrideArrayLis and setCountOFRide are not called here, so the
                                // previous list and count are not replaced.
                                globalVariable.setRideExistsOrnot(false);
                            }
                        }

                    });
                    postCallWSTask.execute(EndPoint);
                }
            }, 500
            );
        }

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // ignores the intent, which may then be null.
        return START_STICKY;
    }

}
