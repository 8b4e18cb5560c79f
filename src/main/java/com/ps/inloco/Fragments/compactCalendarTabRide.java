/*
 * Shows one day of a driver's rides as timed blocks on a scrollable 24-hour day view, with a
 * collapsible month calendar for picking the day. onCreateView wires the views, sets date1 to
 * today and calls GetRideHistory. The today icon and a calendar day tap each clear the shown
 * events, set date1 and call GetRideHistory again, while the title-click callback only opens or
 * closes the calendar card. GetRideHistory posts the stored driver id, date1 and company id to one
 * of two endpoints chosen by the stored mode. It turns each row of the reply's "Result" array into
 * a DayEvent that opens a detail dialog when tapped, and it also publishes the rows as MyRidePojo
 * objects on MainApplication. The fields date1, events and dayView are the state that these
 * handlers and the reply callback share.
 */
package com.ps.inloco.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.ps.inloco.CallMethod.GetJSONListener;
import com.ps.inloco.CallMethod.PostCallTask;
import com.ps.inloco.MainApplication;
import com.ps.inloco.Model.MyRidePojo;
import com.ps.inloco.R;
import com.ps.inloco.data.IEvent;
import com.ps.inloco.data.IPopup;
import com.ps.inloco.decoration.CdvDecorationDefault;
import com.ps.inloco.util.CalendarDayView;
import com.ps.inloco.util.DayView;
import com.ps.inloco.util.EventView;
import com.ps.inloco.util.Network;
import com.ps.inloco.util.PopupView;

import java.text.ParseException;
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

/**
 * Registers itself with CustomListener in onCreateView, so a title click arrives in onClick.
 */
public class compactCalendarTabRide extends Fragment implements CustomListener.onTitleClickListener {

    /**
     * Static scroll container around the day view. Both the initial load and a day tap scroll it
     * to the hour captured at creation.
     */
    public static ScrollView bookings_listview;
    SharedPreferences  sharedPreferences;
    SharedPreferences.Editor editor;
    private CompactCalendarView compactCalendarView;
    /**
     * The dd/MM/yyyy pattern for date1 after a calendar tap. GetRideHistory compares date1 against
     * today written in the same pattern, so the two must stay identical.
     */
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd/MM/yyyy");
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy");
    ImageView back_arrow;
    /**
     * Replaced by a new task on every GetRideHistory call.
     */
    private PostCallTask postCallWSTask;

    CalendarDayView dayView ;
    TextView select_date;
    CardView  compactcalendar_view_card ;
    /**
     * DRIVER_ID is read again from IN_LOCO on every fetch. When mode is "2", GetRideHistory uses
     * the RideDetailsDateWise endpoint; any other value uses RideHistoryCompletedDateWise.
     */
    String  Date , DRIVER_ID,mode;
    ArrayList<IPopup> popups;
    ArrayList<IEvent> events ;
    MainApplication globalVariable;
    ListView list;
    /**
     * CurrenttimeHour and CurrenttimeMin are set once in onCreateView as two-digit strings. The
     * scroll target and today's time marker both use them, so neither moves forward while the view
     * stays alive.
     */
    String CurrenttimeHour , CurrenttimeMin,COMPANY_ID;
    int Hours ;
    int Hours1,eventColor ;
    int Min1 ;
    /**
     * Pickup time minus arrival time, in milliseconds. It is a field, so a row whose times fail to
     * parse keeps the previous row's value.
     */
    long mills1 ;
    /**
     * The day being requested, as dd/MM/yyyy text. It is sent as the "Date" parameter and compared
     * with today's date to decide whether to add the current-time marker.
     */
    String date1;

    private SimpleDateFormat timehoureFormat = new SimpleDateFormat("HH");
    private SimpleDateFormat timeminFormat = new SimpleDateFormat("mm");


    Menu menu;
    private String TAG = PendingRidesFragment.class.getSimpleName();
    SharedPreferences SHAREDPREFERENCES;
    Map<String, String> params;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_tab, container, false);

        // The code reads two preference files. "inloco" holds mode, which defaults to "" and so
        // selects the completed-history endpoint. "IN_LOCO" holds the company id, driver id,
        // online flag and checkpoint.
        sharedPreferences = getActivity().getSharedPreferences("inloco", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mode = sharedPreferences.getString("mode","");
        SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        // Null when the key was never stored; the null is passed to the request unchanged.
        COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);
        bookings_listview = (ScrollView) view.findViewById(R.id.bookings_listview);
        Date  currentTime = Calendar.getInstance().getTime();
        // "HH" gives a 24-hour value from "00" to "23". For example, "09" becomes 9 through
        // Integer.valueOf and is then used as a child index in the day view.
        CurrenttimeHour = timehoureFormat.format(currentTime);
        CurrenttimeMin = timeminFormat.format(currentTime);
        compactcalendar_view_card=(CardView) view.findViewById(R.id.compactcalendar_view_card);
        select_date= (TextView)view.findViewById(R.id.select_date) ;
        setHasOptionsMenu(true);


        compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(false);
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        // Makes onClick below the receiver of title clicks. Those clicks open and close the
        // calendar card.
        CustomListener.getInstance().setListener(this);
        // The month calendar starts hidden, and the title click or a day tap toggles it.
        compactcalendar_view_card.setVisibility(View.GONE);
        compactCalendarView.invalidate();
        Calendar cal1 = Calendar.getInstance();

        int date = cal1.get(Calendar.DAY_OF_MONTH);
        // RidingHistoryFragment's static views are used here and in the handlers below, so they
        // must be set before this view is created.
        RidingHistoryFragment.currentdate.setText(String.valueOf(date));

        cal1.add(Calendar.DATE, 0);
        Date  calDate = cal1.getTime();
        // "yyy" formats a four-digit year in full, the same as "yyyy". That keeps this first date1
        // equal to the dd/MM/yyyy string for today that the reply callback compares against.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyy");
        date1 = dateFormat.format(calDate);
        RidingHistoryFragment.toolBar_title.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        // The today icon resets the view to the current date and fetches that day's rides.
        RidingHistoryFragment.currentdateimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar  cal1 = Calendar.getInstance();
                cal1.add(Calendar.DATE, 0);
                Date  calDate = cal1.getTime();
                RidingHistoryFragment.toolBar_title.setText(dateFormatForMonth.format(calDate));


                // Fresh, empty lists are handed to dayView, so the previously shown day's blocks
                // are removed before the new request is made.
                events= new ArrayList<>();
                popups= new ArrayList<>();
                dayView.setEvents(events);
                cal1.add(Calendar.DATE, 0);
                Date  caldate1 = cal1.getTime();
                SimpleDateFormat cDate = new SimpleDateFormat("dd/MM/yyy");
                date1 = cDate.format(caldate1);
                // The picked-date label is only shown for a day chosen on the calendar.
                select_date.setVisibility(View.GONE);
                GetRideHistory();
            }
        });
        // month and dates
         Date = dateFormatForDisplaying.format(compactCalendarView.getFirstDayOfCurrentMonth());

        GetRideHistory();

        dayView = (CalendarDayView) view.findViewById(R.id.dayView);
        // The scroll code below treats child n of mLayoutDayView as hour n. That relies on this
        // 0-to-24 range.
        dayView.setLimitTime(0, 24);



        // get time and view to set auto top scroll for scrollview

        String Hour = ((DayView) dayView.mLayoutDayView.getChildAt(15)).getmTextHour().getText().toString();
        // Logs the hour label of child 15 and, below, its view id.
        Log.d(TAG, "Hour:---" + Hour);

        String ViewId = dayView.mLayoutDayView.getChildAt(15).getId() +"";
        Log.d(TAG, " ViewId:----" + ViewId);

        // The scroll is posted so that it runs after layout, when getTop has a real value. At
        // 14:xx, for example, it scrolls to child 14.
        bookings_listview.post(new Runnable() {
            @Override
            public void run() {
                bookings_listview.scrollTo(0, dayView.mLayoutDayView.getChildAt(Integer.valueOf(CurrenttimeHour)).getTop());
            }
        });


        // Reacts to day taps and month swipes on the compact calendar.
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                Date = String.valueOf(dateClicked);
                // The card is open whenever a day can be tapped, so this toggle closes it after a
                // pick.
                if (compactcalendar_view_card.getVisibility() == View.GONE) {
                    compactcalendar_view_card.setVisibility(View.VISIBLE);

                } else {
                    compactcalendar_view_card.setVisibility(View.GONE);

                }

                // Clears the day view before fetching the tapped day, just as the today icon does.
                events= new ArrayList<>();
                 popups= new ArrayList<>();
                 dayView.setEvents(events);
                bookings_listview.post(new Runnable() {
                    @Override
                    public void run() {
                        bookings_listview.scrollTo(0, dayView.mLayoutDayView.getChildAt(Integer.valueOf(CurrenttimeHour)).getTop());
                    }
                });


                // Shows the picked day in the same dd/MM/yyyy form that date1 receives.
                select_date.setVisibility(View.VISIBLE);
                select_date.setText(dateFormatForDisplaying.format(dateClicked));

                date1 = dateFormatForDisplaying.format(dateClicked);
                GetRideHistory();
                // The title shows the month currently displayed on the calendar, not necessarily
                // the month of the tapped day.
                RidingHistoryFragment.toolBar_title.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

                // Forces English as the default locale and updates the resource configuration.
                // Formatters created later, such as the dd/MM/yyyy one in the reply callback, then
                // use English formatting.
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                config.setLocale(locale);
                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());

                ((CdvDecorationDefault) dayView.getDecoration()).setOnEventClickListener(new EventView.OnEventClickListener() {
                    @Override
                    public void onEventViewClick(View view, EventView eventView, IEvent event) {

                        // These handlers stay in place until a reply with rows installs the ones
                        // in GetRideHistory. Tapping an event body here shows a toast and, for
                        // Event instances, gives dayView the events list again.
                        Toast.makeText(getActivity(),"success",Toast.LENGTH_SHORT).show();
                        if (event instanceof Event) {
                            dayView.setEvents(events);
                        }

                    }

                    @Override
                    public void onEventClick(EventView eventView, IEvent event) {
                    }

                });
                ((CdvDecorationDefault) dayView.getDecoration()).setOnPopupClickListener(new PopupView.OnEventPopupClickListener() {
                    @Override
                    public void onPopupClick(PopupView view, IPopup data) {
                        Log.e("TAG", "onPopupClick:" + data.getTitle());

                        // Tapping a popup shows its title.
                        Toast.makeText(getActivity(),""+data.getTitle(),Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onQuoteClick(PopupView view, IPopup data) {
                        Log.e("TAG", "onQuoteClick:" + data.getTitle());

                    }

                    @Override
                    public void onLoadData(PopupView view, ImageView quoteImage, ImageView customerImage, IPopup data) {

                        // Sets the quote image to call_image when popup data loads.
                        quoteImage.setImageResource(R.drawable.call_image);

                    }

                });

                // Empties the events list and the day view again after the fetch has been started.
                events = new ArrayList<>();
                 popups= new ArrayList<>();
                dayView.setEvents(events);
                events = new ArrayList<>();


            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // A swipe only updates the title; no rides are fetched until a day is tapped.
                RidingHistoryFragment.toolBar_title.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called through CustomListener when the title is clicked; it opens or closes the calendar
     * card.
     */
    @Override
    public void onClick( ) {

        if (compactcalendar_view_card.getVisibility() == View.GONE) {
            compactcalendar_view_card.setVisibility(View.VISIBLE);

        } else {
            compactcalendar_view_card.setVisibility(View.GONE);

        }
    }

    /**
     * setHasOptionsMenu(true) makes the system call this, but no items are added.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Fetches the rides for date1 and redraws the day view. Without a network it shows a dialog;
     * if the driver is offline it shows a toast; in both cases no request is made. Otherwise a
     * progress dialog stays up until the reply callback dismisses it.
     */
    public void GetRideHistory()
    {
        // Read again on every call, so a driver id stored after creation is used.
        SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);

        DRIVER_ID = SHAREDPREFERENCES.getString("ID", null);
        if (Network.isNetworkConnected(getContext())) {
            // A missing flag counts as online.
            Boolean Driver_Online = SHAREDPREFERENCES.getBoolean("Driver_Online",true);


            // A new dialog is created on every call, so the isShowing check always passes and the
            // message is set and shown.
            final ProgressDialog pd = new ProgressDialog(getActivity());
            if (!pd.isShowing()) {
                pd.setMessage("loading");
                pd.show();
            }
            if(Driver_Online){
                String url = "";
                // mode "2" selects the date-wise ride-details endpoint; any other value, including
                // the "" default, selects completed history.
                if (mode.equals("2")) {
                    url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideDetailsDateWise";

                }else{
                    url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistoryCompletedDateWise";

                }
                // DriverId and CompanyId can be null when the keys are absent; they are passed as
                // they are.
                params = new HashMap<String, String>();
                params.put("DriverId", DRIVER_ID);
                params.put("Date", date1);
                params.put("CompanyId", COMPANY_ID);
                postCallWSTask = new PostCallTask(getActivity(), params, new GetJSONListener() {
                    @Override
                    public void onRemoteCallComplete(String json) throws JSONException {
                        // Dismissed first, so a reply without "Result" cannot leave it on screen.
                        pd.dismiss();
                        // A screen left before the reply has no activity to draw on.
                        if (getActivity() == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        // getJSONArray throws JSONException when "Result" is missing.
                        // onRemoteCallComplete declares that exception and passes it on, and the
                        // dialog has already been dismissed by then.
                        JSONArray jsonArray = jsonObject.getJSONArray("Result");

                        ArrayList<MyRidePojo> MyArrayList = new ArrayList<MyRidePojo>();
                        // A non-empty result redraws the day view and republishes the ride list.
                        // An empty one only adds today's marker, if the date is today, and shows a
                        // toast.
                        if(jsonArray.length()>0)
                        {

                            // Sets the English default before the dd/MM/yyyy formatter for today
                            // is built below.
                            Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                            config.setLocale(locale);
                            getActivity().getBaseContext().getResources().updateConfiguration(config,
                                    getActivity().getBaseContext().getResources().getDisplayMetrics());


                            ((CdvDecorationDefault) dayView.getDecoration()).setOnEventClickListener(new EventView.OnEventClickListener() {
                                @Override
                                public void onEventClick(EventView eventView, final IEvent event) {

                                    // The events field is replaced with an empty list on every
                                    // tap. Later onEventViewClick calls hand that list to dayView.
                                    events= new ArrayList<>();

                                    Log.e("TAG", "onEventClick:" + event.getName());


                                    // Events with an empty code do not open a dialog.
                                    if(!event.getCode().equals("")){


                                        // Builds a detail dialog for the tapped ride from the
                                        // event's getters.
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialog_riding_history);

                                        TextView txt_date=(TextView)dialog.findViewById(R.id.txt_date);
                                        TextView txt_request_id=(TextView)dialog.findViewById(R.id.txt_request_id);
                                        TextView txt_cust_name=(TextView)dialog.findViewById(R.id.txt_cust_name);
                                        TextView txt_distance=(TextView)dialog.findViewById(R.id.txt_distance);
                                        TextView txt_pick_up=(TextView)dialog.findViewById(R.id.txt_pick_up);
                                        TextView txt_drop_off=(TextView)dialog.findViewById(R.id.txt_drop_off);
                                        TextView txt_cost=(TextView)dialog.findViewById(R.id.txt_cost);
                                        TextView txt_via1=(TextView)dialog.findViewById(R.id.Via1);
                                        TextView txt_via2=(TextView)dialog.findViewById(R.id.Via2);
                                        TextView txt_via3=(TextView)dialog.findViewById(R.id.Via3);
                                        LinearLayout ViaLayout1=(LinearLayout)dialog.findViewById(R.id.ViaLayout1);
                                        LinearLayout ViaLayout2=(LinearLayout)dialog.findViewById(R.id.ViaLayout2);
                                        LinearLayout ViaLayout3=(LinearLayout)dialog.findViewById(R.id.ViaLayout3);
                                        TextView txt_notes =(TextView)dialog.findViewById(R.id.txt_RideNote);
                                        // The cost is prefixed with a pound sign and shown exactly
                                        // as the event's invoice value.
                                        txt_date.setText(""+event.getETP());
                                        txt_request_id.setText(""+event.getCode());
                                        txt_cost.setText("£"+event.getInvoice());
                                        txt_notes.setText(""+event.getRideNote());
                                        // org.json returns the text "null" for JSON nulls. A
                                        // "null" last name shows only the first name, and a "null"
                                        // first name blanks the whole name.
                                        if(event.getCustomerLName().equals("null")){
                                            txt_cust_name.setText(event.getCustomerFName()+ " ");

                                        }else{
                                            txt_cust_name.setText(event.getCustomerFName()+ " " + event.getCustomerLName());

                                        }
                                        if(event.getCustomerFName().equals("null")){
                                            txt_cust_name.setText("");
                                        }
                                        // A "null" distance shows a blank; any other value gets "
                                        // Miles" appended.
                                        if ( event.getRDistance().equals("null")) {
                                            txt_distance.setText(" ");
                                        }
                                        else {
                                            txt_distance.setText(event.getRDistance() + " Miles");
                                        }
                                        // hide the via rows that do not exist
                                        txt_pick_up.setText(""+event.getPickupLoc());
                                        // A via value of "0" hides that via row; any other value
                                        // is shown as text.
                                        if(event.getVia1Loc().equals("0")) {
                                            ViaLayout1.setVisibility(View.GONE);

                                        }
                                        else{
                                            txt_via1.setText(event.getVia1Loc()) ;
                                        }
                                        if(event.getVia2Loc().equals("0")) {
                                            ViaLayout2.setVisibility(View.GONE);

                                        }
                                        else{
                                            txt_via2.setText(event.getVia2Loc()) ;
                                        }
                                        if(event.getVia3Loc().equals("0")) {
                                            ViaLayout3.setVisibility(View.GONE);

                                        }
                                        else{
                                            txt_via3.setText(event.getVia3Loc()) ;
                                        }
                                        txt_drop_off.setText(""+event.getDropLoc() );
                                        dialog.show();

                                    }
                                }

                                @Override
                                public void onEventViewClick(View view, EventView eventView, IEvent event) {
                                    // Tapping the body of an Event gives dayView the current
                                    // events list. After onEventClick has run, that list is empty.
                                    Log.e("TAG", "onEventViewClick:" + event.getName());
                                    if (event instanceof Event) {
                                        dayView.setEvents(events);
                                    }

                                }

                            });
                            ((CdvDecorationDefault) dayView.getDecoration()).setOnPopupClickListener(new PopupView.OnEventPopupClickListener() {
                                @Override
                                public void onPopupClick(PopupView view, IPopup data) {
                                    Log.e("TAG", "onPopupClick:" + data.getTitle());
                                    Toast.makeText(getActivity(),""+data.getTitle(),Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onQuoteClick(PopupView view, IPopup data) {
                                    Log.e("TAG", "onQuoteClick:" + data.getTitle());
                                }

                                @Override
                                public void onLoadData(PopupView view, ImageView quoteImage, ImageView customerImage, IPopup data) {
                                    // Popups loaded after a reply with rows use the call drawable
                                    // as their quote image.
                                    quoteImage.setImageResource(R.drawable.call);

                                }
                            });
                            // A new list is built for this reply, with today's marker first when
                            // it applies.
                            events = new ArrayList<>();
                            // current time marker and check point for today
                            Date date= new Date();

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            String calDate = dateFormat.format(date);
                            // Today's marker is added only when date1 equals today written as
                            // dd/MM/yyyy, on the device clock.
                            if(date1.equals(calDate))
                            {

                                // Stores "checkpoint" = "1" in IN_LOCO every time today's rides
                                // are loaded.
                                SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                                prefsEditor.putString("checkpoint", "1");
                                prefsEditor.commit();
                                prefsEditor.apply();

                                int LightGrayColor = ContextCompat.getColor(getActivity(), R.color.eventColor7);
                                Calendar ETP_Time = Calendar.getInstance();
                                // The marker starts and ends at the same creation-time hour and
                                // minute, for example 14:05 to 14:05.
                                ETP_Time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                                ETP_Time.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));

                                Calendar ETP_TimeP = (Calendar) ETP_Time.clone();
                                ETP_TimeP.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                                ETP_TimeP.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                                // The marker uses id 17, the light-grey eventColor7 and empty text
                                // in its ride fields.
                                DayEvent event = new DayEvent(17L,ETP_Time, ETP_TimeP, "Request ID:\n\nPick Up: " + "\n\nDrop Off: " +
                                        "\n\n", "Hockaido", LightGrayColor,"",0,"","","","",",","","",", ","","","","","",0.0,"","","","",",",",","","","","","","","","");
                                events.add(event);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Every ride row gets the same grey colour.
                                eventColor = ContextCompat.getColor(getActivity(), R.color.eventColorgrey);

                                // start time of the pickup event
                                Calendar ETP_Time = Calendar.getInstance();
                                // ETP is read twice: one copy is split for the hour and minute,
                                // the other is parsed in full below.
                                String ETP_TIME = jsonArray.getJSONObject(i).getString("ETP");
                                String ETP_TIME1 = jsonArray.getJSONObject(i).getString("ETP");
                                // ETP must have the "dd/MM/yyyy HH:mm:ss" shape that is parsed
                                // below. The split on the space isolates the time, and the split on the colon
                                // yields hour and minute, so "... 14:20:00" gives "14" and "20". A
                                // value without a space throws ArrayIndexOutOfBoundsException.
                                String[] separated = ETP_TIME.split(" ");
                                separated = separated[1].split(":");
                                String ETP_Hour = separated[0];
                                String ETP_Min = separated[1];

                                // Only the hour and minute come from ETP. The date, seconds and
                                // milliseconds stay at the device's current values, so every block
                                // sits on today's date.
                                ETP_Time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ETP_Hour));
                                ETP_Time.set(Calendar.MINUTE, Integer.valueOf(ETP_Min));

                                // end time of the pickup event
                                Calendar eventEnd = (Calendar) ETP_Time.clone();

                                // ETA follows the same "dd/MM/yyyy HH:mm:ss" rules as ETP, and it
                                // also throws when the space is missing.
                                String ETA_TIME = jsonArray.getJSONObject(i).getString("ETA");
                                String ETA_TIME1 = jsonArray.getJSONObject(i).getString("ETA");

                                String[] separated1 = ETA_TIME.split(" ");
                                separated1 = separated1[1].split(":");
                                String ETA_Hour = separated1[0];
                                String ETA_Min = separated1[1];

                                // Both full values must match this pattern to update mills1.
                                SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                Date d1 = null;
                                Date d2 = null;

                                try {
                                    d1 = dates.parse(ETP_TIME1);
                                    d2 = dates.parse(ETA_TIME1);

                                    // For example, ETP 14:20:00 and ETA 14:50:00 on the same day
                                    // give 1,200,000 minus 3,000,000, which is -1,800,000 ms.
                                    mills1 = d1.getTime() - d2.getTime();
                                    // Integer division truncates toward zero, so -1,800,000 ms
                                    // gives 0 hours.
                                    Hours1 = (int) (mills1 / (1000 * 60 * 60));
                                    Min1 = (int) (mills1 % (1000 * 60 * 60));
                                } catch (ParseException e) {
                                    // unparseable times keep the previous difference
                                }

                                // The end block takes its hour from ETA, on the same date as the
                                // start because it was cloned from it.
                                eventEnd.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ETA_Hour));
                                // lengthen the event by 40 minutes unless the pickup lies far before the arrival
                                if (mills1>-25000000L)
                                {
                                    // With mills1 = -1,800,000, which is above the -25,000,000
                                    // limit, an ETA of 14:50 ends the block at minute 90. The
                                    // lenient Calendar rolls that over to 15:30.
                                    eventEnd.set(Calendar.MINUTE, Integer.valueOf(ETA_Min)+40);
                                }
                                else
                                {
                                    // With an ETA eight hours after ETP, mills1 = -28,800,000,
                                    // which is below the limit, so the block ends exactly at the
                                    // ETA minute.
                                    eventEnd.set(Calendar.MINUTE, Integer.valueOf(ETA_Min));
                                }

                                // Id is read both as text and as a Long. An Id that is not a
                                // number throws NumberFormatException, which is not caught here.
                                String  id  = jsonArray.getJSONObject(i).getString("Id");
                                Long	id1  = Long.valueOf(jsonArray.getJSONObject(i).getString("Id"));
                                // Every key except RDistance is required: getString and getInt
                                // throw JSONException when a key is missing.
                                int     Status   = jsonArray.getJSONObject(i).getInt("Status");

                                String     DStatus  = jsonArray.getJSONObject(i).getString("DStatus");
                                String	ride_date    = jsonArray.getJSONObject(i).getString("RideDate");
                                String	ride_time     = jsonArray.getJSONObject(i).getString("RideTime");
                                String	Code    = jsonArray.getJSONObject(i).getString("Code");
                                String	PickPostCode     = jsonArray.getJSONObject(i).getString("PickPostCode");
                                String	Pickup_Loc     = jsonArray.getJSONObject(i).getString("PickupLoc");
                                String	Via1     = jsonArray.getJSONObject(i).getString("Via1Loc");
                                String	Via2     = jsonArray.getJSONObject(i).getString("Via2Loc");
                                String	Via3     = jsonArray.getJSONObject(i).getString("Via3Loc");

                                // After trimming, the last character is dropped, so "12 High St,"
                                // becomes "12 High St". An empty location throws
                                // StringIndexOutOfBoundsException.
                                String trimmedString = Pickup_Loc.trim();
                                String Pickup_Loc1 = trimmedString.substring(0, trimmedString.length() - 1);


                                String	P_Lat     = jsonArray.getJSONObject(i).getString("PLat");
                                String	P_Long     = jsonArray.getJSONObject(i).getString("PLong");
                                String	DropPostCode     = jsonArray.getJSONObject(i).getString("DropPostCode");
                                String	DropLoc     = jsonArray.getJSONObject(i).getString("DropLoc");

                                // Drop locations have their final character removed in the same
                                // way as pickup locations.
                                String trimmedDropString = DropLoc.trim();
                                String dropLoc = trimmedDropString.substring(0, trimmedDropString.length() - 1);

                                String	D_Lat     = jsonArray.getJSONObject(i).getString("DLat");
                                String	D_Long     = jsonArray.getJSONObject(i).getString("DLong");
                                String	CustomerFName    = jsonArray.getJSONObject(i).getString("CustomerFName");
                                String	CustomerLName    = jsonArray.getJSONObject(i).getString("CustomerLName");
                                String	CustomerContact    = jsonArray.getJSONObject(i).getString("CustomerContact");
                                // A missing or non-numeric distance becomes 0.0 instead of
                                // throwing.
                                double RDistance  = jsonArray.getJSONObject(i).optDouble("RDistance", 0.0);
                                String	MobileNo    = jsonArray.getJSONObject(i).getString("MobileNo");
                                String	Payment    = jsonArray.getJSONObject(i).getString("Payment");
                                String	CustomerId    = jsonArray.getJSONObject(i).getString("CustomerId");
                                String InvoiceValue   = jsonArray.getJSONObject(i).getString("Invoice");

                                String RideNotes   = jsonArray.getJSONObject(i).getString("RideNotes");


                                // Combines the trimmed addresses with their postcodes in both
                                // orders: postcode first with "," or ", ", and address first. The
                                // block runs from ETP_Time to eventEnd.
                                DayEvent event = new DayEvent(id1, ETP_Time, eventEnd,
                                        "Request ID:"+Code+"\n\nPick Up: " + Pickup_Loc1 + "\n\nDrop Off: " +dropLoc+
                                                "\n\n", "Hockaido", eventColor,id,Status,DStatus,ride_date, ride_time,Code,PickPostCode+","+Pickup_Loc1,P_Lat,P_Long,DropPostCode+", "+dropLoc,
                                        D_Lat, D_Long,CustomerFName,CustomerLName,CustomerContact,RDistance,MobileNo,Payment,CustomerId,InvoiceValue,Pickup_Loc1+","+PickPostCode,dropLoc+", "+DropPostCode,RideNotes,ETP_TIME,Via1,Via2,Via3,"","","");
                                events.add(event);
                            }
                            // popups is rebuilt with two fixed entries, 12:00 to 13:30 and 20:00
                            // to 22:00 today.
                            popups= new ArrayList<>();
                            Calendar time = Calendar.getInstance();
                            time.set(Calendar.HOUR_OF_DAY, 12);
                            time.set(Calendar.MINUTE, 0);

                            Calendar endTime = (Calendar) time.clone();
                            endTime.set(Calendar.HOUR_OF_DAY, 13);
                            endTime.set(Calendar.MINUTE, 30);

                            Popup popup = new Popup();
                            popup.setStartTime(time);
                            popup.setEndTime(endTime);
                            popup.setImageStart("http://sample.com/image.png");
                            popup.setTitle("event 1 with title");
                            popup.setDescription("Yuong alsdf");

                            popups.add(popup);


                            time = Calendar.getInstance();
                            time.set(Calendar.HOUR_OF_DAY, 20);
                            time.set(Calendar.MINUTE, 0);

                            endTime = (Calendar) time.clone();
                            endTime.set(Calendar.HOUR_OF_DAY, 22);
                            endTime.set(Calendar.MINUTE, 0);

                            popup = new Popup();
                            popup.setStartTime(time);
                            popup.setEndTime(endTime);
                            popup.setImageStart("http://sample.com/image.png");
                            popup.setTitle("event 2 with title");
                            popup.setDescription("Yuong alsdf");

                            popups.add(popup);
                            // Hands dayView today's marker, if any, followed by one block per row,
                            // in reply order.
                            dayView.setEvents(events);
                            // A second pass over the same rows stores the raw fields, including
                            // the untrimmed pickup and drop locations.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyRidePojo myRidePojo = new MyRidePojo();
                                myRidePojo.setId(jsonArray.getJSONObject(i).getString("Id"));
                                myRidePojo.setStatus(jsonArray.getJSONObject(i).getInt("Status"));
                                myRidePojo.setDStatus(jsonArray.getJSONObject(i).getString("DStatus"));
                                myRidePojo.setRideDate(jsonArray.getJSONObject(i).getString("RideDate"));
                                myRidePojo.setRideTime(jsonArray.getJSONObject(i).getString("RideTime"));
                                myRidePojo.setCode(jsonArray.getJSONObject(i).getString("Code"));
                                myRidePojo.setPickupLoc(jsonArray.getJSONObject(i).getString("PickupLoc"));
                                myRidePojo.setPLat(jsonArray.getJSONObject(i).getString("PLat"));
                                myRidePojo.setPLong(jsonArray.getJSONObject(i).getString("PLong"));
                                myRidePojo.setDropLoc(jsonArray.getJSONObject(i).getString("DropLoc"));
                                myRidePojo.setDLat(jsonArray.getJSONObject(i).getString("DLat"));
                                myRidePojo.setDLong(jsonArray.getJSONObject(i).getString("DLong"));
                                myRidePojo.setCustomerFName(jsonArray.getJSONObject(i).getString("CustomerFName"));
                                myRidePojo.setCustomerLName(jsonArray.getJSONObject(i).getString("CustomerLName"));
                                myRidePojo.setCustomerContact(jsonArray.getJSONObject(i).getString("CustomerContact"));
                                myRidePojo.setRDistance(jsonArray.getJSONObject(i).optDouble("RDistance", 0.0));
                                myRidePojo.setMobileNo(jsonArray.getJSONObject(i).getString("MobileNo"));
                                myRidePojo.setPayment(jsonArray.getJSONObject(i).getString("Payment"));
                                myRidePojo.setCustomerId(jsonArray.getJSONObject(i).getString("CustomerId"));

                                MyArrayList.add(myRidePojo);

                            }
                            // The shared ride list on MainApplication is replaced only when the
                            // reply has rows; an empty reply leaves the previous list in place.
                            MainApplication.setMyrideArrayLis(MyArrayList);
                        }else{
                            // current time marker and check point for today
                            Date date= new Date();

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            String calDate = dateFormat.format(date);
                            // With no rides, today still gets the current-time marker and the
                            // checkpoint write.
                            if(date1.equals(calDate))
                            {   events = new ArrayList<>();
                                SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                                prefsEditor.putString("checkpoint", "1");
                                prefsEditor.commit();
                                prefsEditor.apply();

                                int LightGrayColor = ContextCompat.getColor(getActivity(), R.color.eventColor7);
                                Calendar ETP_Time = Calendar.getInstance();
                                ETP_Time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                                ETP_Time.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));

                                Calendar ETP_TimeP = (Calendar) ETP_Time.clone();
                                ETP_TimeP.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                                ETP_TimeP.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                                DayEvent event = new DayEvent(17L,ETP_Time, ETP_TimeP, "Request ID:\n\nPick Up: " + "\n\nDrop Off: " +
                                        "\n\n", "Hockaido", LightGrayColor,"",0,"","","","",",","","",", ","","","","","",0.0,"","","","",",",",","","","","","","","","");
                                events.add(event);
                                // dayView is only updated here when the date is today. On other
                                // days it keeps the empty list that both click handlers give it
                                // before fetching.
                                dayView.setEvents(events);
                            }
                            // The toast appears for every empty reply, including today's.
                            Toast.makeText(getActivity(),"No rides completed on this date",Toast.LENGTH_SHORT).show();
                        }




                    }
                });
                // Starts the request; the callback above then dismisses the progress dialog and
                // fills the view.
                postCallWSTask.execute(url);
            }
            else{

                // The dialog shown above is closed straight away because no request follows.
                pd.dismiss();
                Toast.makeText(getActivity(),"Go Online from Home",Toast.LENGTH_SHORT).show();

            }
        } else {

            // Without a network no progress dialog is created, and the day view keeps its current
            // events.
            Network.networkDialog(getContext());
        }
    }


}
