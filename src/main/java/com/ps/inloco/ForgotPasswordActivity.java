/*
 * Collects a country code, mobile number and company code and posts them to the ForgotPassword web
 * service, returning to LoginActivity when the reply carries the one status text treated as
 * success. The country code starts as "+44" and can be replaced by picking from a dialog list that
 * the CountryCode service fills asynchronously. Both requests go through CallTask or PostCallTask
 * with a GetJSONListener callback that parses a JSON object whose "Result" array holds the
 * payload.
 */
package com.ps.inloco;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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
import com.ps.inloco.custom_ui.FontTextView;
import com.ps.inloco.util.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity{

    EditText mob_no_edit,companyCode_Edittext;
    TextView editCountryCode;
    private PostCallTask postCallWSTask;
    /**
     * Rebuilt on every submit and handed to PostCallTask as the posted form fields.
     */
    Map<String, String> params;
    Toolbar toolbar;
    FontTextView mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (FontTextView) toolbar.findViewById(R.id.toolbar_txt);
        mTitle.setText("              Forgot Password ");
        mob_no_edit=(EditText)findViewById(R.id.edy_mob_no);
        editCountryCode=(TextView)findViewById(R.id.edt_country_code);
        // Default prefix that is joined directly to the typed number on submit, so "+44" and
        // "1234567" become "+441234567".
        editCountryCode.setText("+44");
        companyCode_Edittext=(EditText)findViewById(R.id.companyCode_Edittext);
        Button submit=(Button)findViewById(R.id.submit);
        Button backbtn=(Button)findViewById(R.id.back);
        backbtn.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Unlike DisclaimerScreen, no reorder flag is set, so each press starts a new
                // LoginActivity instance.
                Intent loginIntent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);

                startActivity(loginIntent);

            }
        });
        editCountryCode.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code list is fetched only when a connection is reported; otherwise the
                // network dialog is shown and no dialog list opens.
                if (Network.isNetworkConnected(getApplicationContext())) {

                    final Dialog dialog = new Dialog(ForgotPasswordActivity.this);
                    dialog.setContentView(R.layout.listview_city);
                    dialog.setTitle("City Code");
                    ListView listView = (ListView) dialog.findViewById(R.id.city_listview);
                    final ProgressBar pbar=(ProgressBar)dialog.findViewById(R.id.pbar);
                    // Shared by the request callback, the adapter and the item click listener: the
                    // callback fills it, the adapter displays it and the click reads from it.
                    final ArrayList<CityCodeModel> cityCodeModelArrayList = new ArrayList<>();
                    String url = getString(R.string.Environment) + "webservice/driverservice.asmx/" + "CountryCode";
                    // The callback fetches the adapter from listView instead of a local reference,
                    // so it expects the adapter set further down to be in place when the result
                    // arrives.
                    new CallTask(ForgotPasswordActivity.this, new GetJSONListener() {
                        @Override
                        public void onRemoteCallComplete(String result) throws JSONException {
                            // Every element of "Result" must have "Id", "Code" and "CodeName"; a
                            // missing key raises JSONException and stops the loop.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("Result");
                            // The progress bar is hidden as soon as the "Result" array has been
                            // read, before the list is filled.
                            pbar.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CityCodeModel cityCodeModel = new CityCodeModel();
                                cityCodeModel.setCityId(jsonArray.getJSONObject(i).getString("Id"));
                                cityCodeModel.setCitycode(jsonArray.getJSONObject(i).getString("Code"));
                                cityCodeModel.setCountry(jsonArray.getJSONObject(i).getString("CodeName"));
                                cityCodeModelArrayList.add(cityCodeModel);
                            }
                            ((CityCodeAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    }).execute(url);
                    CityCodeAdapter cityCodeAdapter = new CityCodeAdapter(ForgotPasswordActivity.this, cityCodeModelArrayList);
                    listView.setAdapter(cityCodeAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The clicked position maps straight to the list index because the
                            // adapter was built over this same list.
                            editCountryCode.setText(cityCodeModelArrayList.get(i).getCitycode());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Network.networkDialog(getApplicationContext());

                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String CountryCode = editCountryCode.getText().toString();
                String MobNo = mob_no_edit.getText().toString();

                // Only the mobile number is checked for emptiness; an empty company code is still
                // sent as "".
                if (!mob_no_edit.getText().toString().equals("")) {
                    String url = getString(R.string.Environment)
                            + "webservice/driverservice.asmx/" + "ForgotPassword";
                    params = new HashMap<String, String>();
                    params.put("MobileNo",CountryCode+MobNo);
                    params.put("CompanyCode",companyCode_Edittext.getText().toString());
                    postCallWSTask = new PostCallTask(
                            ForgotPasswordActivity.this,
                            params, new GetJSONListener() {

                        @Override
                        public void onRemoteCallComplete(String jsonObj) throws JSONException {

                            JSONObject jsonObject = new JSONObject(jsonObj);
                            JSONArray Result=jsonObject.getJSONArray("Result");
                            // Only the first element's "status" is read, so an empty "Result"
                            // array raises JSONException here.
                            String status=Result.getJSONObject(0).getString("status");
                            // Success is recognised solely by this exact text; any other status is
                            // shown as a short toast and the user stays on this screen to try
                            // again.
                            if(status.equals("Your login credentials sent to your email id.")){
                                Toast.makeText(ForgotPasswordActivity.this, status, Toast.LENGTH_LONG).show();
                                Intent loginIntent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                                startActivity(loginIntent);
                            }else{
                                Toast.makeText(ForgotPasswordActivity.this, status, Toast.LENGTH_SHORT).show();
                            }

                        }

                    });

                    // The target URL is the R.string.Environment base followed by the service
                    // path, mirroring the CountryCode request above.
                    postCallWSTask.execute(url);
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, "Enter valid mob. No.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
