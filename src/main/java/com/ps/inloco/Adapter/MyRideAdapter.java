/*
 * Shows booked rides as list rows and, when a row is tapped, decides whether that ride can be
 * started yet. A tap copies the ride's pickup and drop details and customer id into the shared
 * MainApplication object. It then works out how many whole hours remain until the ride's date and
 * time, and saves that count and the customer contact under the IN_LOCO preferences. Rides fewer
 * than four hours away record their list position and open the riding-history dialog; later rides
 * only get a toast. The view fields are reassigned on every getView call, so they refer to the
 * most recently built row.
 */
package com.ps.inloco.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.MyRidePojo;
import com.ps.inloco.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class MyRideAdapter extends BaseAdapter {
    ImageView aero_IMage;
    public TextView date, time, request_id, pickUpAddress, dropOffAddress;
    LayoutInflater inflater;
    SharedPreferences SHAREDPREFERENCES;
    private PostCallTask postCallWSTask;

    Map<String, String> params;
    Context cnt;
    ArrayList<MyRidePojo> array_myride;
    LinearLayout ll_main;
    /**
     * Hours is shared by every row's click listener and is set only by a successful parse, so a
     * failed parse leaves the value from an earlier tap in place for the four-hour test.
     */
    int HourCount, Hours;
    MainApplication globalVariable;
    public MyRideAdapter(Context context, ArrayList<MyRidePojo> array_myride) {
        this.cnt = context;
        this.array_myride = array_myride;
    }

    @Override
    public int getCount() {
        return array_myride.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        inflater = (LayoutInflater) cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.row_my_ride, viewGroup, false);
        // The application context is cast to MainApplication, which the click handler uses as
        // shared storage for the selected ride.
        globalVariable = (MainApplication) cnt.getApplicationContext();

        ll_main = (LinearLayout) view.findViewById(R.id.main_ll);

        date = (TextView) view.findViewById(R.id.date);
        time = (TextView) view.findViewById(R.id.time);
        request_id = (TextView) view.findViewById(R.id.req_id);
        pickUpAddress = (TextView) view.findViewById(R.id.pick_up_address);
        dropOffAddress = (TextView) view.findViewById(R.id.drop_off_address);
        aero_IMage = (ImageView) view.findViewById(R.id.aero_image);
        SHAREDPREFERENCES = cnt.getSharedPreferences("IN_LOCO",Context.MODE_PRIVATE);
        HourCount = SHAREDPREFERENCES.getInt("Hour_Distance",0);


        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Date and time are joined with a space to fit the dd/MM/yyyy HH:mm:ss pattern
                // below; text that does not fit throws ParseException, which skips the save and
                // leaves Hours unchanged.
                String dateStart = array_myride.get(i).getRideDate()+" "+array_myride.get(i).getRideTime(); //Time Which we are collected from JSON.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "dd/MM/yyyy HH:mm:ss");
                // The current time is formatted and then re-parsed with the same pattern, which
                // drops milliseconds so both sides compare at whole-second precision.
                String datetime = simpleDateFormat.format(new Date()); //current Datetime.
                String CUSTCONT = array_myride.get(i).getCustomerContact();
                String Cust_id = array_myride.get(i).getCustomerId();
                Double rideDistance = array_myride.get(i).getRDistance();
                globalVariable.setmRideDistance(rideDistance);
                globalVariable.setmRideDLat(array_myride.get(i).getDLat());
                globalVariable.setmRideDLong(array_myride.get(i).getDLong());
                globalVariable.setmRidePLAT(array_myride.get(i).getPLat());
                globalVariable.setmRidePLONG(array_myride.get(i).getPLong());
                globalVariable.setmRidePLocation(array_myride.get(i).getPickupLoc());
                globalVariable.setmRideDLocation(array_myride.get(i).getDropLoc());
                globalVariable.setmRideCustId(Cust_id);

                try {
                    Date date1 = simpleDateFormat.parse(dateStart);
                    Date date2 = simpleDateFormat.parse(datetime);

                    long difference = date1.getTime() - date2.getTime();
                    // Integer division truncates toward zero: a ride at 14:30 seen at 11:00 on the
                    // same day gives 12,600,000 ms, which becomes 3 hours; rides already past give
                    // zero or negative hours.
                    Hours = (int) (difference / (1000*60*60));

                    SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                    globalVariable.setHourDistace(Hours);
                    editor.putString("CUS_CONT",CUSTCONT);
                    editor.putInt("Hour_Distance",globalVariable.getHourDistace());
                    editor.commit();
                    editor.apply();

                } catch (ParseException ex) {

                }

                // Fewer than four whole hours away, including any ride already past, counts as
                // startable; in the example above, 3 < 4 opens the dialog.
                if(Hours < 4)
                {
                    globalVariable.setListposition(i);

                    final Dialog dialog = new Dialog(cnt);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_riding_history);

                    try {
                        // The gap is computed again from the same two strings and stored once more
                        // in the shared object and the preferences before the dialog appears.
                        Date date1 = simpleDateFormat.parse(dateStart);
                        Date date2 = simpleDateFormat.parse(datetime);

                        long difference = date1.getTime() - date2.getTime();
                        int hours1 = (int) (difference / (1000*60*60));

                        SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                        globalVariable.setHourDistace(hours1);
                        editor.putInt("Hour_Distance",globalVariable.getHourDistace());
                        editor.commit();
                        editor.apply();
                    } catch (ParseException ex) {

                    }

                    dialog.show();
                }else {
                    Toast.makeText(cnt,"You can not start the ride now",Toast.LENGTH_LONG).show();
                }

            }
        });

        date.setText(array_myride.get(i).getRideDate());
        // The time column shows the ETA rather than the ride time that the click check uses.
        time.setText(array_myride.get(i).getETA());
        request_id.setText(array_myride.get(i).getCode());
        pickUpAddress.setText(array_myride.get(i).getPickupLoc());
        dropOffAddress.setText(array_myride.get(i).getDropLoc());
        TextView txt = (TextView) view.findViewById(R.id.status);
        // Only statuses above 1 show the status text; a status of 0 or 1 sets the label to GONE so
        // it takes no space.
        if (array_myride.get(i).getStatus().intValue() > 1) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(array_myride.get(i).getDStatus());
        } else {
            txt.setVisibility(View.GONE);
        }

        return view;
    }

}
