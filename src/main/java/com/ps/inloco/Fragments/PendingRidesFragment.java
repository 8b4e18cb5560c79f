/*
 * Shows a driver's pending ride requests in a list, fetched from the PendingRide web service.
 * onCreateView reads the driver ID, company ID and Driver_Online flag from the IN_LOCO
 * preferences, shows a progress dialog and, when the device is connected and the driver is online,
 * posts the two IDs through PostCallTask. The response listener parses the Result array into
 * Pendingrides models and binds them with PendingRidesAdapter. onResume checks connectivity again
 * and re-sets the toolbar title each time the screen returns. The shared MainApplication object is
 * written here: its first-start flag is cleared, its back flag is set to "TRUE" and it is given a
 * ride ID.
 */
package com.ps.inloco.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ps.inloco.Adapter.PendingRidesAdapter;
import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.Pendingrides;
import com.ps.inloco.R;
import com.ps.inloco.custom_ui.FontTextView;
import com.ps.inloco.util.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingRidesFragment extends Fragment{
    ImageView back_arrow;
    ListView pending_rides_list;
    SharedPreferences SHAREDPREFERENCES;
    MainApplication globalVariable;
    Toolbar toolbar;
    FontTextView mTitle;
    String CompanyId;
    /**
     * Built fresh for each request in onCreateView and started with the service URL once its
     * listener is attached.
     */
    private PostCallTask postCallWSTask;
    /**
     * Request body: DriverId and CompanyId, both taken from preferences.
     */
    Map<String, String> params;
    private String TAG = PendingRidesFragment.class.getSimpleName();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first time, so a connection lost while
        // away is reported again.
        boolean isNetworkAvailable = Network.isNetworkConnected(getContext());
        if(!isNetworkAvailable)
        {
            Network.networkDialog(getContext());
        }
        // The toolbar belongs to the host activity, so its title is set again here because other
        // screens shown in between may have changed it.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Ride Requests");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_pending_rides, container, false);

        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("Ride Requests");

        globalVariable.setiSFirstStart_Time(false);
        globalVariable.setIsSetBck("TRUE");
        pending_rides_list=(ListView)layoutView.findViewById(R.id.list_pending_rides);
        SHAREDPREFERENCES=getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // Both IDs are null when the keys were never saved, and they are put into the request
        // unchanged.
        final String Id=SHAREDPREFERENCES.getString("ID",null);
        CompanyId=SHAREDPREFERENCES.getString("COMPANY_ID",null);
        globalVariable = (MainApplication) getActivity().getApplicationContext();
        // One dialog per view creation. It is shown only when the network is up, and is then
        // closed either by the response listener or by the offline-driver branch.
        final ProgressDialog pd=new ProgressDialog(getActivity());
        // A missing Driver_Online key counts as online, so a driver who never set the flag still
        // gets the request.
        Boolean Online=SHAREDPREFERENCES.getBoolean("Driver_Online",true);

        final boolean isNetworkAvailable = Network.isNetworkConnected(getContext());
        if(isNetworkAvailable) {
            if(!pd.isShowing())
            {
                pd.setMessage("loading");
                pd.show();
            }
            if(Online) {
                // The server base address comes from the Environment string resource, and the
                // service path is appended to it.
                final String pending_ride_url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/PendingRide";
                params = new HashMap<String, String>();
                params.put("DriverId",Id);
                params.put("CompanyId",CompanyId);
                // The call runs asynchronously. onCreateView returns the layout at once, and the
                // listener later receives the raw response text.
                postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                    @Override
                    public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
                        // Dismissed first, so a response without a "Result" array cannot leave
                        // it on screen.
                        pd.dismiss();
                        // A screen left before the reply has no activity to draw on.
                        if (getActivity() == null) {
                            return;
                        }
                        // getJSONArray throws JSONException when Result is absent or is not an
                        // array, so nothing after it runs for such a response.
                        JSONObject jsonResponse = new JSONObject(jsonFromNet);
                        JSONArray jsonMainNode = jsonResponse.getJSONArray("Result");
                        ArrayList<Pendingrides> rides = new ArrayList<Pendingrides>();
                        // An empty array binds no adapter and only shows a toast.
                        if (jsonMainNode.length() > 0) {
                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                Pendingrides p = new Pendingrides();
                                p.setId(jsonMainNode.getJSONObject(i).getInt("Id"));
                                // Written once per row, so after the loop the application object
                                // holds the Id of the last row.
                                globalVariable.setmRideId(String.valueOf(jsonMainNode.getJSONObject(i).getInt("Id")));
                                p.setCode(jsonMainNode.getJSONObject(i).getString("Code"));
                                p.setPickuploc(jsonMainNode.getJSONObject(i).getString("PickupLoc"));
                                p.setPlat(jsonMainNode.getJSONObject(i).getString("PLat"));
                                p.setPlong(jsonMainNode.getJSONObject(i).getString("PLong"));
                                p.setDroploc(jsonMainNode.getJSONObject(i).getString("DropLoc"));
                                p.setDlat(jsonMainNode.getJSONObject(i).getString("DLat"));
                                p.setDlong(jsonMainNode.getJSONObject(i).getString("DLong"));
                                p.setRdistance(jsonMainNode.getJSONObject(i).getString("RDistance"));
                                p.setRtime(jsonMainNode.getJSONObject(i).getString("RTime"));
                                p.setEtp(jsonMainNode.getJSONObject(i).getString("ETP"));
                                p.setEta(jsonMainNode.getJSONObject(i).getString("ETA"));
                                // ETP is split on spaces. Piece 0 becomes the date and piece 1 the
                                // time, so a value of the form "<date> <time>" yields the date
                                // part and the time part.
                                String etp = jsonMainNode.getJSONObject(i).getString("ETP");
                                String[] etppieces = etp.split(" ");
                                p.setNewdate(etppieces[0]);
                                p.setNewtime(etppieces[1]);
                                p.setCustfname(jsonMainNode.getJSONObject(i).getString("CustomerFName"));
                                p.setCustlname(jsonMainNode.getJSONObject(i).getString("CustomerLName"));
                                p.setCustcontact(jsonMainNode.getJSONObject(i).getString("CustomerContact"));
                                p.setCustemail(jsonMainNode.getJSONObject(i).getString("CustomerEmail"));
                                p.setBasecost(jsonMainNode.getJSONObject(i).getString("BaseCost"));
                                p.setRatemin(jsonMainNode.getJSONObject(i).getString("RatePMin"));
                                p.setDistancepermile(jsonMainNode.getJSONObject(i).getString("DistancePMile"));
                                p.setCancelrate(jsonMainNode.getJSONObject(i).getString("CancelRate"));
                                p.setPayment(jsonMainNode.getJSONObject(i).getString("Payment"));
                                p.setRidedate(jsonMainNode.getJSONObject(i).getString("RideDate"));
                                // RideTime overwrites the RTime value set earlier in the loop, so
                                // the model keeps RideTime.
                                p.setRtime(jsonMainNode.getJSONObject(i).getString("RideTime"));
                                p.setStatus(jsonMainNode.getJSONObject(i).getString("Status"));
                                p.setDstatus(jsonMainNode.getJSONObject(i).getString("DStatus"));
                                rides.add(p);
                            }
                            // A new adapter is built for every response. notifyDataSetChanged
                            // right after setAdapter only asks the list to redraw.
                            PendingRidesAdapter adapter = new PendingRidesAdapter(getActivity(), rides);
                            pending_rides_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "You have no ride requests currently.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Only the URL goes to execute, because the params were handed to the constructor.
                postCallWSTask.execute(pending_ride_url);
            }
            else
            {
                // The driver is offline: the dialog shown above is closed and no request is sent.
                pd.dismiss();
                Toast.makeText(getActivity(), "Go Online from Home", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // No connection: no dialog was shown and no request is made, only the network dialog
            // appears.
            Network.networkDialog(getContext());
        }

        return layoutView;
    }

}
