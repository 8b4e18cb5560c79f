/*
 * Turns a list of completed ride records into list rows, and opens a detail dialog when a row's
 * ride area is tapped. getView builds each row from the record at its position, replacing the text
 * "null" with blanks or bare labels. It also attaches a click listener that reads the same record
 * again to fill the dialog. The view fields are shared scratch slots that every getView call
 * overwrites, so the listener uses the captured position rather than those fields.
 */
package com.ps.inloco.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ps.inloco.Model.RidingHistoryCompleted;
import com.ps.inloco.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RidingHistoryCompletedAdapter extends BaseAdapter {
    Context context;
    ArrayList<RidingHistoryCompleted> arrayList;
    LayoutInflater inflater;
    /**
     * Instance fields, not per-row holders: each getView call reassigns them to the new row's
     * views, so after several calls they point at the last row built.
     */
    TextView date, req_code, status, pickuploc, dropuploc,distance,ptype,cost,stat;
    LinearLayout layoutRide, CommissionLayout;
    String fname,Lname;

    public RidingHistoryCompletedAdapter(ArrayList<RidingHistoryCompleted> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the ride record; callers wanting the
     * record must index arrayList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row view is
        // reused while scrolling.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_ride_completed, parent, false);
        date = rowView.findViewById(R.id.date);
        req_code = rowView.findViewById(R.id.request_id);
        status = rowView.findViewById(R.id.txt_status);
        pickuploc = rowView.findViewById(R.id.pick_up_address);
        dropuploc = rowView.findViewById(R.id.drop_off_address);
        distance =rowView.findViewById(R.id.textView8);
        ptype =rowView.findViewById(R.id.textView13);
        cost =rowView.findViewById(R.id.textView15);
        stat =rowView.findViewById(R.id.textView16);
        layoutRide = rowView.findViewById(R.id.layoutRide);

        // String.valueOf yields "null" both for a null value and for a value whose text is "null",
        // so either case leaves only the label.
        if(String.valueOf(arrayList.get(position).getaDistance()).equals("null")){
            distance.setText("Distance : ");
        }else {
            // The pattern "0.00" always prints two decimals, e.g. 3.456 becomes "3.46" and 2
            // becomes "2.00".
            DecimalFormat df = new DecimalFormat("0.00");
            distance.setText("Distance : " + df.format(arrayList.get(position).getaDistance()));
        }
        if(String.valueOf(arrayList.get(position).getPayment()).equals("null")){
            ptype.setText("Payment Type:");
        }else {
            ptype.setText("Payment Type : " + arrayList.get(position).getPayment());
        }

        // The blank/non-blank choice is made on the base cost, but the figure printed is the
        // invoice amount, formatted to two decimals after a pound sign.
        if(String.valueOf(arrayList.get(position).getBaseCost()).equals("null")){
            cost.setText("Cost: ");
        }else {
            DecimalFormat dft = new DecimalFormat("0.00");
            cost.setText("Cost: £ " + dft.format(arrayList.get(position).getInvoice()));
        }
        date.setText(arrayList.get(position).geteTA());
        req_code.setText(arrayList.get(position).getCode());
        // The status text is fixed to "Invoiced" for every row, whatever the record holds.
        stat.setText("Invoiced");

        pickuploc.setText(arrayList.get(position).getPickupLoc());
        dropuploc.setText(arrayList.get(position).getDropLoc());
        // Unlike the checks above, these call equals directly on the getter result, so the names
        // are expected as strings where missing ones read "null"; either missing part becomes
        // empty, leaving a single space, e.g. first "A" and last "null" shows "A ".
        if (arrayList.get(position).getCustomerFName().equals("null")){
            fname="";
        }else {
            fname=arrayList.get(position).getCustomerFName();
        }
        if (arrayList.get(position).getCustomerLName().equals("null")){
            Lname="";
        }else {
            Lname=arrayList.get(position).getCustomerLName();
        }
        status.setText( fname+" "+ Lname);
        // The listener keeps the final position and looks the record up at click time, so it reads
        // whatever arrayList holds at that index when tapped.
        layoutRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rides with an empty request code open no dialog at all.
                if (!arrayList.get(position).getCode().equals("")) {

                    // A new dialog is built on each tap and is not kept by the adapter.
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_riding_history);

                    TextView txtDate = (TextView) dialog.findViewById(R.id.txt_date);
                    TextView txtRequestId = (TextView) dialog.findViewById(R.id.txt_request_id);
                    TextView txtCustName = (TextView) dialog.findViewById(R.id.txt_cust_name);
                    TextView txtDistance = (TextView) dialog.findViewById(R.id.txt_distance);
                    TextView txtTime = (TextView) dialog.findViewById(R.id.txt_time);
                    TextView txtPickUp = (TextView) dialog.findViewById(R.id.txt_pick_up);
                    TextView txtDropOff = (TextView) dialog.findViewById(R.id.txt_drop_off);
                    TextView txtCost = (TextView) dialog.findViewById(R.id.txt_cost);

                    TextView via1Text = (TextView) dialog.findViewById(R.id.Via1);
                    TextView via2Text = (TextView) dialog.findViewById(R.id.Via2);
                    TextView via3Text = (TextView) dialog.findViewById(R.id.Via3);
                    TextView flightNoText = (TextView) dialog.findViewById(R.id.FlightNotext);
                    TextView luggageText = (TextView) dialog.findViewById(R.id.Luggage_text);
                    TextView noOfPassengerTxt = (TextView) dialog.findViewById(R.id.NoofPassenger_txt);
                    TextView commissionTxt = (TextView) dialog.findViewById(R.id.Commission_txt);
                     CommissionLayout = (LinearLayout) dialog.findViewById(R.id.CommissionLayout);
                    LinearLayout  viaLayout1 = (LinearLayout) dialog.findViewById(R.id.ViaLayout1);
                    LinearLayout viaLayout2 = (LinearLayout) dialog.findViewById(R.id.ViaLayout2);
                    LinearLayout viaLayout3 = (LinearLayout) dialog.findViewById(R.id.ViaLayout3);
                    TextView txtRideNote = (TextView) dialog.findViewById(R.id.txt_RideNote);


                    txtDate.setText("" + arrayList.get(position).geteTA());
                    txtRequestId.setText("" + arrayList.get(position).getCode());
                    txtCost.setText("£" + arrayList.get(position).getInvoice());

                    txtRideNote.setText(""+arrayList.get(position).getRideNote());
                    // First sets "first + space" or "first last"; the following check then
                    // overrides this with an empty name when the first name reads "null", whatever
                    // the last name is.
                    if(arrayList.get(position).getCustomerLName().equals("null")){
                        txtCustName.setText(arrayList.get(position).getCustomerFName()+" ");
                    }else {
                        txtCustName.setText(arrayList.get(position).getCustomerFName() + " " + arrayList.get(position).getCustomerLName());
                    }
                    if(arrayList.get(position).getCustomerFName().equals("null")){
                        txtCustName.setText("");
                    }
                    // The raw distance string is shown with a "Miles" suffix, e.g. "4.2" becomes
                    // "4.2 Miles"; a "null" value becomes a single space.
                    if(arrayList.get(position).getrDistance().equals("null")){
                        txtDistance.setText(" ");
                    }else {
                        txtDistance.setText(arrayList.get(position).getrDistance()+ " "+ "Miles");
                    }

                    txtPickUp.setText(""+arrayList.get(position).getPickupLoc());
                    // A via location of "0" means no stop: its whole layout is hidden rather than
                    // left showing an empty label.
                    if( arrayList.get(position).getVia1Loc().equals("0")){
                        viaLayout1.setVisibility(View.GONE);
                    }else {
                        via1Text.setText(arrayList.get(position).getVia1Loc());
                    }
                    if( arrayList.get(position).getVia2Loc().equals("0")){
                        viaLayout2.setVisibility(View.GONE);
                    }else {
                        via2Text.setText(arrayList.get(position).getVia2Loc());
                    }
                    if( arrayList.get(position).getVia3Loc().equals("0")){
                        viaLayout3.setVisibility(View.GONE);
                    }else {
                        via3Text.setText(arrayList.get(position).getVia3Loc());
                    }
                    txtDropOff.setText(""+arrayList.get(position).getDropLoc());

                    flightNoText.setText(""+arrayList.get(position).getFlightNo());
                    luggageText.setText(""+ arrayList.get(position).getLuggage());
                    noOfPassengerTxt.setText(""+ arrayList.get(position).getNoofPassenger());

                    // The commission row is made visible unconditionally, so every opened dialog
                    // shows it.
                    CommissionLayout.setVisibility(View.VISIBLE);
                    commissionTxt.setText(""+arrayList.get(position).getCommission());

                    dialog.show();
                }
            }
        });
        return rowView;
    }
}
