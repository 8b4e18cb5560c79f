/*
 * Shows the fare for the current ride and submits its invoice. onCreateView marks invoice_screen
 * in prefs and picks the ride id. It then POSTs RideDetails and fills the total and payment
 * message from the first Result entry, keeping the drop-off latitude, longitude and address in
 * fields. Tapping confirm POSTs InvoiceSave with those fields. On success the invoice keys are
 * cleared and TestFeedbackFragment is swapped in; on any other reply the button is enabled again
 * and InvoiceFail shows an alert.
 */
package com.ps.inloco.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.R;
import com.ps.inloco.custom_ui.FontTextView;
import com.ps.inloco.util.Network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceFragment extends Fragment {
	Map<String, String> params;
	/**
	 * RID is the ride being invoiced; dlat, dlong and dlocation are the drop-off values copied
	 * from the RideDetails reply and sent later with InvoiceSave.
	 */
	String RID, dlat, dlong, dlocation;
	Toolbar toolbar;
	ImageView back_arrow;
	private ProgressDialog pDialog;
	private PostCallTask postCallWSTask;
	/**
	 * Guards attaching the confirm listener in onCreateView; a tap sets it false, and only a
	 * failed save or missing network sets it true again.
	 */
	boolean flag = true;
	String COMPANY_ID;
	MainApplication globalVariable;
	private Button sbmt;
	FontTextView mTitle;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.new_frag_invoice, container, false);
		toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
		mTitle.setText("Invoice");
		globalVariable = (MainApplication) getActivity().getApplicationContext();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);

		final String Miles = sharedPreferences.getString("miles", null);
		COMPANY_ID = sharedPreferences.getString("COMPANY_ID", null);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// invoice_screen is written true on every view creation and removed only after a
		// successful InvoiceSave, so it stays set while the invoice is pending.
		editor.putBoolean("invoice_screen", true);
		editor.commit();
		editor.apply();

		// In dashboard mode the ride id comes from MainApplication and is saved under RID, so a
		// later creation outside that mode reads the same ride from prefs.
		if (MainApplication.isDASHBOARD()) {
			RID = MainApplication.getRideIdfromDashboard();
			editor.putString("RID", RID);
			editor.commit();
			editor.apply();
		} else {
			RID = sharedPreferences.getString("RID", null);
		}

		final TextView total = (TextView) view.findViewById(R.id.total);
		final TextView text = (TextView) view.findViewById(R.id.text);


		if (Network.isNetworkConnected(getContext())) {
			final ProgressDialog pd = new ProgressDialog(getActivity());
			if (!pd.isShowing()) {
				pd.setMessage("loading");
				pd.show();
			}
			// The URL is the Environment string resource with the service path appended; RideId
			// and CompanyId are the only parameters.
			String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideDetails";
			params = new HashMap<String, String>();
			params.put("RideId", RID);
			params.put("CompanyId", COMPANY_ID);

			postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
				@Override
				public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
					pd.dismiss();
					// Only the first entry of Result is read; an empty array or a missing key
					// makes these JSON calls throw JSONException out of the callback.
					JSONObject mobj = new JSONObject(jsonFromNet);
					JSONArray jsonArray = mobj.getJSONArray("Result");

					double baes_cost = Double.valueOf(jsonArray.getJSONObject(0).getString("BaseCost"));
					dlat = jsonArray.getJSONObject(0).getString("DLat");
					dlong = jsonArray.getJSONObject(0).getString("DLong");
					dlocation = jsonArray.getJSONObject(0).getString("DropLoc");

					Double cost_per_min = jsonArray.getJSONObject(0).getDouble("RatePMin");
					Double Time = jsonArray.getJSONObject(0).getDouble("RTime");

					Double miles_value = Double.valueOf(Miles);

					Double cost_per_mile = jsonArray.getJSONObject(0).getDouble("DistancePMile");


					total.setText(" Fixed price = " + "\u00a3" + " " + String.format("%.2f", jsonArray.getJSONObject(0).getDouble("Invoice")));

					// Account, or any value other than Card, Cash and Pre-paid, leaves the text
					// view as the layout set it.
					if (jsonArray.getJSONObject(0).getString("Payment") != null) {
						if (!jsonArray.getJSONObject(0).getString("Payment").equals("Account")) {
							if (jsonArray.getJSONObject(0).getString("Payment").equals("Card")) {
								text.setText("Payment already Collected");
							} else if (jsonArray.getJSONObject(0).getString("Payment").equals("Cash")){
								text.setText("Please collect cash");
							}else if(jsonArray.getJSONObject(0).getString("Payment").equals("Pre-paid")){
								text.setText("Payment already received");
							}
						}
					}
				}
			});
			postCallWSTask.execute(url);
		} else {
			Network.networkDialog(getContext());
		}

		sbmt = (Button) view.findViewById(R.id.confirm);
		// The driver id saved under ID, sent as DriverId with the save.
		final String ID = sharedPreferences.getString("ID", null);
		if (flag == true) {
			sbmt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The button is disabled on the tap so one tap sends one InvoiceSave. A failure
					// or no network enables it again.
					flag = false;
					sbmt.setClickable(false);
					if (Network.isNetworkConnected(getContext())) {

						pDialog = new ProgressDialog(getActivity());
						pDialog.setMessage("Loading...");
						pDialog.show();
						String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/InvoiceSave";
						params = new HashMap<String, String>();
						params.put("DriverId", ID);
						// These come from the RideDetails callback, so a tap before that reply
						// arrives sends whatever the fields hold at that moment.
						params.put("Lat", dlat);
						params.put("Long", dlong);
						params.put("RideId", RID);
						params.put("Address", dlocation);
						params.put("CompanyId", COMPANY_ID);
						postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
							@Override
							public void onRemoteCallComplete(String jsonFromNet) throws JSONException {
								pDialog.dismiss();
								pDialog.cancel();
								JSONObject mobj = new JSONObject(jsonFromNet);
								JSONArray jsonArray = mobj.getJSONArray("Result");
								String Status = jsonArray.getJSONObject(0).getString("Status");
								// Only a Status of exactly success counts; any other value takes
								// the failure branch.
								if (Status.equals("success")) {
									// Removes the invoice_screen flag and the stored drop-off keys
									// for this ride.
									editor.remove("invoice_screen");
									editor.remove("rideDlat");
									editor.remove("rideDLong");
									editor.remove("dLocation");
									editor.commit();
									editor.apply();
									Toast.makeText(getActivity(), "Ride Completed Successfully.", Toast.LENGTH_LONG).show();
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction;
									fragmentTransaction = fragmentManager.beginTransaction();
									TestFeedbackFragment myFeedbackFragment = new TestFeedbackFragment();
									// Replaces the content of frame_container with
									// TestFeedbackFragment and adds the change to the back stack,
									// so Back returns to this invoice screen.
									fragmentTransaction.replace(R.id.frame_container, myFeedbackFragment).addToBackStack(null);
									fragmentTransaction.commit();
								}else{
									flag = true;
									sbmt.setClickable(true);
									InvoiceFail();
								}
							}
						});
						postCallWSTask.execute(url);
					} else {
						flag = true;
						sbmt.setClickable(true);
						Network.networkDialog(getContext());
					}
				}
			});
		}
		return view;
	}

	/**
	 * Shows a one-button alert; OK only cancels the dialog, leaving the re-enabled confirm button
	 * for another try.
	 */
	public void InvoiceFail() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Alert");
		alert.setMessage("Unable to complete invoice. Please contact Administrator");
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}
}
