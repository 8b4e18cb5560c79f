/*
 * Each start command schedules one request 30 seconds later that posts the driver and company IDs
 * from the IN_LOCO preferences to the PendingRide web service. The length of the response's Result
 * array is stored as the application's ride count and written as text onto the count_txt button.
 */
package com.ps.inloco.Service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainActivity;
import com.ps.inloco.MainApplication;
import com.ps.inloco.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pendingRidesService extends Service {
    SharedPreferences SHAREDPREFERENCES;
    String Driver_id,CompanyId;
    Map<String, String> params;
    private PostCallTask postCallWSTask;
    Button count;
    int count_pending_rides;
    static final int REQ_CODE=100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final MainApplication globalVariable = (MainApplication) getApplicationContext();
        // Both IDs are read afresh on every start, so a request uses the values current when it
        // was scheduled, not when it is sent.
        SHAREDPREFERENCES = getSharedPreferences("IN_LOCO", MODE_PRIVATE);
        final String ID = SHAREDPREFERENCES.getString("ID", null);
        CompanyId=SHAREDPREFERENCES.getString("COMPANY_ID", null);
        // Each start command adds its own delayed callback, so several starts within 30 seconds
        // produce several requests.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String EndPoint = getString(R.string.Environment)+"webservice/driverservice.asmx/PendingRide";
                params = new HashMap<String, String>();
                params.put("DriverId", ID);
                params.put("CompanyId", CompanyId);
                postCallWSTask = new PostCallTask(pendingRidesService.this, params, new GetJSONListener() {
                    @Override
                    public void onRemoteCallComplete(String result) throws JSONException {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");
                        // An empty Result array gives a count of 0, stored and displayed like any
                        // other value.
                        count_pending_rides = jsonArray.length();
                        globalVariable.setCountOFRide(count_pending_rides);
                        count = (Button) ((MainActivity) getApplicationContext()).findViewById(R.id.count_txt);
                        // String.valueOf is needed because setText with an int is treated as a
                        // string resource ID, not as text to show.
                        count.setText(String.valueOf(count_pending_rides));

                    }
                });
                postCallWSTask.execute(EndPoint);

            }
        }, 30000);

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
