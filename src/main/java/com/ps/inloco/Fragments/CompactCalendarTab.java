/*
 * Shows a driver's rides for one day on an hourly grid, with a collapsible month calendar for
 * choosing the day. On creation it reads the mode, company id and driver id from two preference
 * files, fills the hosting ride screen's static toolbar views, and asks for today's rides. A tap
 * on a calendar day or on the today image clears the grid, stores the chosen day in date1 and
 * calls GetRideHistory again. GetRideHistory posts driver id, date1 and company id to one of two
 * endpoints, picked by mode. It turns each item of the reply's Result array into a DayEvent drawn
 * from its ETP to its ETA, and stores a parallel MyRidePojo list in the application object.
 * Tapping an event copies its details into the application object and preferences, and marks the
 * ride accepted when it starts less than four hours from now.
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
import android.support.v4.app.FragmentTransaction;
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
 * Acts as the CustomListener title-click target, so a title tap routed through that singleton
 * toggles the month calendar card in onClick.
 */
public class CompactCalendarTab extends Fragment implements CustomListener.onTitleClickListener{
    /**
     * Static, so it holds the scroll container of the view most recently inflated by this
     * fragment; both scroll steps move it to the current hour's row.
     */
    public static ScrollView bookings_listview;
    private CompactCalendarView compactCalendarView;
    /**
     * Day/month/year pattern for the selected-date label and for date1 after a calendar tap, which
     * keeps date1 comparable with the dd/MM/yyyy "today" string built in the reply handler.
     */
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Month and year for the toolbar title; built when the fragment is constructed, so it keeps
     * the default locale of that moment even after the locale change in onDayClick.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy");
    /**
     * Hourly grid that draws the events list; each reload hands it a freshly built list through
     * setEvents.
     */
    CalendarDayView dayView;
    ArrayList<IEvent> events;
    ArrayList<IPopup> popups;
    TextView select_date;
    /**
     * date1 is the day sent as the "Date" parameter; CurrenttimeHour and CurrenttimeMin are
     * two-digit 24-hour strings captured once in onCreateView; a mode of "2" selects the
     * RideDetailsDateWise endpoint.
     */
    String time,Date,date1,CurrenttimeHour,CurrenttimeMin,DRIVER_ID,COMPANY_ID,Rid,mode;
    SharedPreferences SHAREDPREFERENCES;
    MainApplication globalVariable;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
    /**
     * "HH" yields 00 to 23, and the scroll code uses that value directly as a child index of the
     * day layout.
     */
    private SimpleDateFormat timehoureFormat = new SimpleDateFormat("HH");
    private SimpleDateFormat timeminFormat = new SimpleDateFormat("mm");
    /**
     * Hours is the whole number of hours from now until a ride starts, truncated toward zero; it
     * is a field, so a failed parse leaves the value from the previous ride or tap.
     */
    int eventColor,Hours,Hours1,Min1;
    Map<String, String> params;
    private PostCallTask postCallWSTask;
    /**
     * Distance of the ride item being parsed, overwritten for each item of the reply.
     */
    double RDistance;
    /**
     * ETP minus ETA in milliseconds for the item being parsed; it decides whether 50 minutes are
     * added to the drawn end time.
     */
    long mills1;
    /**
     * Log tag taken from the PendingRidesFragment class name, so these log lines appear under that
     * name.
     */
    private String TAG = PendingRidesFragment.class.getSimpleName();
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    CardView compactcalendar_view_card;
    /**
     * Builds the grid and calendar, starts the first load for today, and installs the day-tap and
     * month-scroll listeners; MyRideFragment's static views must already exist, since they are
     * written here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_tab, container, false);
        // The "inloco" file holds only mode here; an absent mode becomes the empty string, which
        // selects the completed-rides endpoint.
        sharedPreferences = this.getActivity().getSharedPreferences("inloco", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mode= sharedPreferences.getString("mode", "");
        // The "IN_LOCO" file holds company id, driver id, online flag and ride status; a missing
        // COMPANY_ID stays null and is sent as such.
        SHAREDPREFERENCES = this.getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        COMPANY_ID = SHAREDPREFERENCES.getString("COMPANY_ID", null);
        bookings_listview = (ScrollView) view.findViewById(R.id.bookings_listview);
        // Hour and minute are captured once, so the scroll target and the "now" marker keep the
        // creation time for as long as this fragment lives.
        final Date currentTime = Calendar.getInstance().getTime();
        CurrenttimeHour = timehoureFormat.format(currentTime);
        CurrenttimeMin = timeminFormat.format(currentTime);
        compactcalendar_view_card = (CardView) view.findViewById(R.id.compactcalendar_view_card);
        select_date = (TextView) view.findViewById(R.id.select_date);
        setHasOptionsMenu(true);
        compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(false);
        // Weeks in the month calendar start on Monday.
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        // Registers this instance with the singleton, so a title tap reaches onClick below.
        CustomListener.getInstance().setListener(this);
        // The calendar card starts hidden; onClick and every day tap flip its visibility.
        compactcalendar_view_card.setVisibility(View.GONE);
        compactCalendarView.invalidate();
        Calendar calendar = Calendar.getInstance(); //Get Calendar Instance
        int date = calendar.get(Calendar.DATE);
        // Writes today's day of the month into the host screen's static date view.
        MyRideFragment.currentdate.setText(String.valueOf(date));
                // Adding zero days leaves the calendar on today.
                time = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
                calendar.add(Calendar.DATE, 0);
        Date currentDate = calendar.getTime(); //gives you current date
         // With three y letters, SimpleDateFormat still prints a four-digit year in full, so this
         // text equals the dd/MM/yyyy "today" string and the reply handler adds the "now" marker.
         date1 = new SimpleDateFormat("dd/MM/yyy").format(currentDate);
        MyRideFragment.toolBar_title.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        // Returns to today: resets the title to the current month, empties the grid, hides the
        // selected-date label and reloads with today's date1.
        MyRideFragment.currentdateimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 0);
                Date currentDate = calendar.getTime(); //gives you current date
              String month =  dateFormatForMonth.format(currentDate);
                MyRideFragment.toolBar_title.setText(month);
                // The grid is emptied before the asynchronous reload, so the previous day's rides
                // do not remain while the request runs.
                events = new ArrayList<>();
                popups = new ArrayList<>();
                // dayView is assigned later in onCreateView, but this handler only runs on a
                // click, after that assignment.
                dayView.setEvents(events);
                calendar.add(Calendar.DATE, 0);
                 currentDate = calendar.getTime();
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyy");
                date1 = curFormater.format(currentDate);
                select_date.setVisibility(View.GONE);
                GetRideHistory();
            }
        });
        // Holds the calendar's first day of the month as dd/MM/yyyy; a day tap later overwrites it
        // with the Date.toString form.
        Date = dateFormatForDisplaying.format(compactCalendarView.getFirstDayOfCurrentMonth());
        // Starts the load before dayView is looked up below, even though the reply handler draws
        // into dayView.
        GetRideHistory();

        dayView = view.findViewById(R.id.dayView);
        // Grid spans hour 0 to 24, and the scroll steps treat child n of mLayoutDayView as the row
        // for hour n.
        dayView.setLimitTime(0,24);

        // Reads the label of child 15 only to write it to the log.
        String hourText = (((DayView) dayView.mLayoutDayView.getChildAt(15)).getmTextHour().getText().toString());
        Log.d(TAG, "Hour:---" + hourText);

        final String viewId =  ""+ dayView.mLayoutDayView.getChildAt(15).getId();
        Log.d(TAG," ViewId:----"+viewId);
        // Posted so the scroll runs after layout, when getTop is known; a fragment created at
        // 14:20 has CurrenttimeHour "14" and scrolls to the top of child 14.
        bookings_listview.post(new Runnable() {
            public void run() {
                bookings_listview.scrollTo(0, dayView.mLayoutDayView.getChildAt(Integer.valueOf(CurrenttimeHour)).getTop());
            }
        });


        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(final Date dateClicked) {
              Date = String.valueOf(dateClicked);
                // A tap on a day while the card is visible hides it, so picking a date also
                // collapses the calendar.
                if (compactcalendar_view_card.getVisibility() == View.GONE)
                {
                    compactcalendar_view_card.setVisibility(View.VISIBLE);
                }
                else
                {
                    compactcalendar_view_card.setVisibility(View.GONE);
                }
                events = new ArrayList<>();
                popups = new ArrayList<>();
                dayView.setEvents(events);
                bookings_listview.post(new Runnable() {
                    public void run() {
                        // Scrolls back to the creation-time hour, whichever day was chosen.
                        bookings_listview.scrollTo(0, dayView.mLayoutDayView.getChildAt(Integer.valueOf(CurrenttimeHour)).getTop());
                    }
                });
                select_date.setVisibility(View.VISIBLE);
                select_date.setText(dateFormatForDisplaying.format(dateClicked));
                // date1 now carries the tapped day, in the format the server receives and the
                // reply handler compares with today.
                date1 = dateFormatForDisplaying.format(dateClicked);
                GetRideHistory();
                MyRideFragment.toolBar_title.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                // Sets the process-wide default locale to English and pushes it into the resources
                // configuration; SimpleDateFormat objects created afterwards without a locale use
                // English.
                String languageToLoad  = "en"; // your language

                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                config.setLocale(locale);

                getActivity().getBaseContext().getResources().updateConfiguration(config,
                        getActivity().getBaseContext().getResources().getDisplayMetrics());
                ((CdvDecorationDefault) dayView.getDecoration()).setOnEventClickListener(new EventView.OnEventClickListener() {
                    @Override
                    public void onEventClick(EventView eventView, IEvent event) {
                        // Swaps the map screen into frame_container and adds the swap to the back
                        // stack, so Back returns to this screen.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                        ft.commit();
                    }

                    @Override
                    public void onEventViewClick(View view, EventView eventView, IEvent event) {
                        Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT).show();
                        // Only events of the calendar library's Event type lead to the map screen
                        // here.
                        if (event instanceof Event) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                            ft.commit();
                            dayView.setEvents(events);
                        }
                    }
                });

                ((CdvDecorationDefault) dayView.getDecoration()).setOnPopupClickListener(new PopupView.OnEventPopupClickListener() {
                    @Override
                    public void onPopupClick(PopupView popupView, IPopup event) {
                        Log.e("TAG", "onPopupClick:" + event.getTitle());
                        Toast.makeText(getActivity(), "" + event.getTitle(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onQuoteClick(PopupView popupView, IPopup event) {
                        Log.e("TAG", "onQuoteClick:" + event.getTitle());

                    }

                    @Override
                    public void onLoadData(PopupView view, ImageView avatar, ImageView quote, IPopup event) {
                        avatar.setImageResource(R.drawable.avatar);
                    }

                });
                events = new ArrayList<>();
                popups = new ArrayList<>();
                dayView.setEvents(events);
                events = new ArrayList<>();
                // Sets "checkpoint" to "1" in IN_LOCO; commit writes it synchronously and apply
                // then queues the same values a second time.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                editor.putString("checkpoint", "1");
                editor.commit();
                editor.apply();

                final int eventColor = ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);

                // Start and end both get the creation-time hour and minute, so the marker built
                // below has zero length.
                final Calendar time1 = Calendar.getInstance();
                time1.set(Calendar.HOUR_OF_DAY,Integer.valueOf(CurrenttimeHour));
                time1.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                Calendar endTime = (Calendar) time1.clone();
                endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                endTime.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                DayEvent event = new DayEvent(17L, time1, endTime, "" + "Request ID:" + "\n" + "\n" + "Pick Up: " + "\n" + "\n" + "Drop Off: " + "\n" + "\n", "Hockaido", eventColor, "", 0, "", "", "", "", ",", "", "", ", ", "", "","","", "", 0.0, "", "", "", "", ",", ",", "", "", "","","","", "", "");
                events.add(event);

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

                MyRideFragment.toolBar_title.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick() {
        if (compactcalendar_view_card.getVisibility() == View.GONE)
        {
            compactcalendar_view_card.setVisibility(View.VISIBLE);
        }
        else {
            compactcalendar_view_card.setVisibility(View.GONE);
        }
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }


    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Loads the rides for date1 and redraws the grid; when offline it shows the network dialog,
     * and when the driver is offline it shows a toast, without making a request in either case.
     */
    public void GetRideHistory()
    {
        // Read again on each call, so a driver id stored since creation is picked up; a missing ID
        // is sent as null.
        SHAREDPREFERENCES = this.getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        DRIVER_ID = SHAREDPREFERENCES.getString("ID", null);
        final boolean online = Network.isNetworkConnected(getContext());
        if (online)
        {
            // A driver with no stored Driver_Online flag counts as online.
            boolean isOn = SHAREDPREFERENCES.getBoolean("Driver_Online",true);

            // A new dialog is created on each call, so isShowing is false and the dialog is shown
            // every time.
            final ProgressDialog pd = new ProgressDialog(getActivity());
            if(!pd.isShowing())
            {
                pd.setMessage("loading");
                pd.show();
            }
            final String url;
            if (isOn)
            {

                // mode is never null here because onCreateView reads it with an empty-string
                // default; any value other than "2" gets the completed-rides endpoint.
                if(mode.equals("2")) {

             url = this.getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideDetailsDateWise";
         }else{
             url = this.getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideHistoryCompletedDateWise";
         }

        params = new HashMap<>();
        params.put("DriverId", DRIVER_ID);
        params.put("Date", date1);
        params.put("CompanyId", COMPANY_ID);
        // The listener runs when the POST returns; all grid and ride-list updates happen inside
        // it.
        postCallWSTask =  new PostCallTask(getActivity(), params, new GetJSONListener() {
            @Override
            public void onRemoteCallComplete(String jsonString) throws JSONException {

                // Dismissed first, so a missing or non-array "Result" cannot leave it on screen.
                pd.dismiss();
                // A screen left before the reply has no activity to draw on.
                if (getActivity() == null) {
                    return;
                }
                // The reply must be an object holding a Result array; without one, getJSONArray
                // throws JSONException and nothing below runs.
                JSONObject mainObjectNew = new JSONObject(jsonString);
                JSONArray jsonArray = mainObjectNew.getJSONArray("Result");
                final ArrayList<MyRidePojo> myrideArrayList = new ArrayList<>();

               // A non-empty result rebuilds the grid; an empty one goes to the else branch, which
               // draws only today's marker.
               if (jsonArray.length() > 0)
                {
                   String languageToLoad  = "en"; // your language

                   Locale locale = new Locale(languageToLoad);
                   Locale.setDefault(locale);
                   Configuration config = getActivity().getBaseContext().getResources().getConfiguration();
                   config.setLocale(locale);

                   getActivity().getBaseContext().getResources().updateConfiguration(config,
                           getActivity().getBaseContext().getResources().getDisplayMetrics());
                    ((CdvDecorationDefault) dayView.getDecoration()).setOnEventClickListener(new EventView.OnEventClickListener() {
                        @Override
                        public void onEventClick(EventView eventView, IEvent event) {
                            // Replaces events with an empty list at tap time, so the map button's
                            // setEvents(events) empties the grid unless events is reassigned
                            // before that tap.
                            events = new ArrayList<>();
                            Log.e("TAG", "onEventClick:" + event.getName());


                            // Joins the ride's date and time into dd/MM/yyyy HH:mm:ss; the current
                            // time is formatted and parsed back, so both sides have whole-second
                            // precision.
                            String rideDate1 = event.getRideDate()+" "+ event.getRideTime();
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date date = new Date();
                            String today = format.format(date);
                            String custCont = event.getCustomerContact();
                            String custid = event.getCustomerId();
                            Double Distance = event.getRDistance();
                            // Copies the tapped ride's distance, pickup and drop coordinates,
                            // locations and customer id into the shared application object.
                            globalVariable.setmRideDistance(Distance);
                            globalVariable.setmRideDLat(event.getDLat());
                            globalVariable.setmRideDLong(event.getDLong());
                            globalVariable.setmRidePLAT(event.getPLat());
                            globalVariable.setmRidePLONG(event.getPLong());
                            globalVariable.setmRidePLocation(event.getPickupLoc());
                            globalVariable.setmRideDLocation(event.getDropLoc());
                            globalVariable.setmRideCustId(custid );

                            try {
                                Date date1 = format.parse(rideDate1);
                                Date date2 = format.parse(today);
                                // Example: a ride at 15:30 tapped at 12:00 differs by 12,600,000
                                // ms, and dividing by 3,600,000 gives 3 whole hours, so the ride
                                // may start.
                                long difference = date1.getTime() - date2.getTime();
                                Hours = (int) (difference / (1000 * 60 * 60));
                                SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                                globalVariable.setHourDistace(Hours);
                                // Stores the customer contact and the hour distance in IN_LOCO.
                                editor.putString("CUS_CONT", custCont);
                                editor.putInt("Hour_Distance", globalVariable.getHourDistace());
                                editor.commit();
                                editor.apply();

                            } catch (ParseException e) {
                            }



                            // Any ride starting in under four whole hours passes, including rides
                            // whose time has already passed, since those give zero or a negative
                            // count.
                            if (Hours < 4) {
                                globalVariable.setmRideId(event.getRId());
                                globalVariable.setDriverCurrentStatus("RIDE_ACCEPTED");
                                // Marks the ride accepted in IN_LOCO, with status sequence 1 and
                                // the ride id, before the ride details request runs.
                                SHAREDPREFERENCES = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = SHAREDPREFERENCES.edit();
                                editor.putString("DRIVER_STATUS", globalVariable.getDriverCurrentStatus());
                                editor.putInt("DRIVER_STATUS_Sequence", 1);
                                editor.putString("RID",event.getRId());
                                editor.commit();
                                editor.apply();
                                // Rid keeps the most recently accepted ride, which the map button
                                // later stores as StatusRID.
                                Rid = event.getRId();
                                final String url = getActivity().getString(R.string.Environment) + "webservice/driverservice.asmx/RideDetails";
                                params = new HashMap<>();
                                params.put("RideId", event.getRId());
                                params.put("CompanyId", COMPANY_ID);
                                // Fetches the single ride's details and saves its Status as
                                // RIDE_STATUS through the editor captured above; the result
                                // arrives after the dialog below is already showing.
                                postCallWSTask =  new PostCallTask(getActivity(), params, new GetJSONListener() {
                                    @Override
                                    public void onRemoteCallComplete(String jsonString) throws JSONException {
                                        JSONObject mainObjectNew = new JSONObject(jsonString);
                                        JSONArray jsonArray = mainObjectNew.getJSONArray("Result");
                                        if (jsonArray.length() > 0) {
                                            Integer status =  jsonArray.getJSONObject(0).getInt("Status");
                                            editor.putInt("RIDE_STATUS", status);
                                            editor.commit();
                                            editor.apply();

                                        }
                                    }
                                });


                                postCallWSTask.execute(url);
                                // A details dialog opens only for events with a non-empty code.
                                if(!event.getCode().equals(""))
                                {
                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_riding_history);
                                    TextView txtdate =  (TextView) dialog.findViewById(R.id.txt_date);
                                    TextView txtreqid =  (TextView) dialog.findViewById(R.id.txt_request_id);
                                    TextView txtcustname =  (TextView) dialog.findViewById(R.id.txt_cust_name);
                                    TextView txtdistance =  (TextView) dialog.findViewById(R.id.txt_distance);
                                    TextView txtpickup =  (TextView) dialog.findViewById(R.id.txt_pick_up);
                                    TextView txtdropoff =  (TextView) dialog.findViewById(R.id.txt_drop_off);
                                    TextView txtcost =  (TextView) dialog.findViewById(R.id.txt_cost);
                                    TextView ridenote =  (TextView) dialog.findViewById(R.id.txt_RideNote);
                                    TextView fligtNo =  (TextView) dialog.findViewById(R.id.FlightNotext);
                                    TextView luggage =  (TextView) dialog.findViewById(R.id.Luggage_text);
                                    TextView passenger =  (TextView) dialog.findViewById(R.id.NoofPassenger_txt);
                                    TextView Via1 =  (TextView) dialog.findViewById(R.id.Via1);
                                    TextView Via2 =  (TextView) dialog.findViewById(R.id.Via2);
                                    TextView Via3 =  (TextView) dialog.findViewById(R.id.Via3);
                                    LinearLayout vialayout1 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout1);
                                    LinearLayout vialayout2 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout2);
                                    LinearLayout vialayout3 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout3);
                                    LinearLayout costLayout =  (LinearLayout) dialog.findViewById(R.id.costLayout);
                                    // Cost row and map button are made visible in this dialog; the
                                    // view-click dialog below leaves both as the layout defines
                                    // them.
                                    costLayout.setVisibility(View.VISIBLE);
                                    final TextView gotomapbtn =  (TextView) dialog.findViewById(R.id.btn_go_to_map1);
                                    gotomapbtn.setVisibility(View.VISIBLE);
                                    gotomapbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Closes the dialog, records the accepted ride id,
                                            // opens the map screen on the back stack and redraws
                                            // the grid from events.
                                            dialog.dismiss();
                                            editor.putString("StatusRID",Rid);
                                            editor.apply();
                                            editor.commit();
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                                            ft.commit();
                                            dayView.setEvents(events);
                                        }
                                    });
                                    txtdate.setText(""+event.getETP());
                                    txtreqid.setText(""+event.getCode());
                                    // Invoice is shown with a pound sign prefix.
                                    txtcost.setText("£"+event.getInvoice());
                                    ridenote.setText(""+event.getRideNote());
                                    passenger.setText(""+event.getNoofPassenger());
                                    fligtNo.setText(""+event.getFlightNo());
                                    luggage.setText(""+event.getLuggage());
                                    // JSON nulls read with getString arrive as the text "null"; a
                                    // "null" last name shows the first name alone, and a "null"
                                    // first name blanks the whole name afterwards.
                                    if (event.getCustomerLName().equals("null"))
                                    {
                                        txtcustname.setText(event.getCustomerFName()+" ");
                                    }
                                    else
                                    {
                                        txtcustname.setText(event.getCustomerFName()+" "+event.getCustomerLName());
                                    }
                                    if (event.getCustomerFName().equals("null"))
                                    {
                                        txtcustname.setText("");
                                    }
                                    if(event.getRDistance().equals("null"))
                                    {
                                        txtdistance.setText(" ");
                                    }
                                    else
                                    {
                                        txtdistance.setText(event.getRDistance()+ " Miles");
                                    }
                                    txtpickup.setText(""+event.getPickupLocation());
                                    // A via value of "0" hides that via row; any other value is
                                    // shown as it came.
                                    if(event.getVia1Loc().equals("0"))
                                    {
                                        vialayout1.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via1.setText(event.getVia1Loc());
                                    }
                                    if(event.getVia2Loc().equals("0"))
                                    {
                                        vialayout2.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via2.setText(event.getVia2Loc());
                                    }
                                    if(event.getVia3Loc().equals("0"))
                                    {
                                        vialayout3.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via3.setText(event.getVia3Loc());
                                    }
                                    txtdropoff.setText(""+event.getDropLocation());
                                    dialog.show();
                                }
                            }
                            else
                            {
                                // Rides four or more hours away cannot be accepted; only this
                                // toast is shown.
                                Toast.makeText(getActivity(),"You can not start the ride now",Toast.LENGTH_LONG).show();
                            }


                        }

                        @Override
                        public void onEventViewClick(View view, EventView eventView, IEvent event) {
                            Log.e("TAG", "onEventViewClick:" + event.getName());

                            if (event instanceof Event) {

                                if(!event.getCode().equals(""))
                                {


                                    final Dialog dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_riding_history);
                                    TextView txtdate =  (TextView) dialog.findViewById(R.id.txt_date);
                                    TextView txtreqid =  (TextView) dialog.findViewById(R.id.txt_request_id);
                                    TextView txtcustname =  (TextView) dialog.findViewById(R.id.txt_cust_name);
                                    TextView txtdistance =  (TextView) dialog.findViewById(R.id.txt_distance);
                                    TextView txtpickup =  (TextView) dialog.findViewById(R.id.txt_pick_up);
                                    TextView txtdropoff =  (TextView) dialog.findViewById(R.id.txt_drop_off);
                                    TextView fligtNo =  (TextView) dialog.findViewById(R.id.FlightNotext);
                                    TextView luggage =  (TextView) dialog.findViewById(R.id.Luggage_text);
                                    TextView passenger =  (TextView) dialog.findViewById(R.id.NoofPassenger_txt);
                                    TextView txtcost =  (TextView) dialog.findViewById(R.id.txt_cost);
                                    TextView ridenote =  (TextView) dialog.findViewById(R.id.txt_RideNote);
                                    TextView gotomapbtn =  (TextView) dialog.findViewById(R.id.btn_go_to_map1);
                                    TextView Via1 =  (TextView) dialog.findViewById(R.id.Via1);
                                    TextView Via2 =  (TextView) dialog.findViewById(R.id.Via2);
                                    TextView Via3 =  (TextView) dialog.findViewById(R.id.Via3);
                                    LinearLayout vialayout1 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout1);
                                    LinearLayout vialayout2 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout2);
                                    LinearLayout vialayout3 =  (LinearLayout) dialog.findViewById(R.id.ViaLayout3);
                                    gotomapbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.frame_container, new MapFragment()).addToBackStack(null);
                                            ft.commit();
                                            dayView.setEvents(events);
                                        }
                                    });
                                    txtdate.setText(""+event.getETP());
                                    txtreqid.setText(""+event.getCode());
                                    txtcost.setText("£"+event.getInvoice());
                                    ridenote.setText(""+event.getRideNote());
                                    passenger.setText(""+event.getNoofPassenger());
                                    fligtNo.setText(""+event.getFlightNo());
                                    luggage.setText(""+event.getLuggage());
                                    if (event.getCustomerLName().equals("null"))
                                    {
                                        txtcustname.setText(event.getCustomerFName()+" ");
                                    }
                                    else
                                    {
                                        txtcustname.setText(event.getCustomerFName()+" "+event.getCustomerLName());
                                    }
                                    if (event.getCustomerFName().equals("null"))
                                    {
                                        txtcustname.setText("");
                                    }
                                    if(event.getRDistance().equals("null"))
                                    {
                                        txtdistance.setText(" ");
                                    }
                                    else
                                    {
                                        txtdistance.setText(event.getRDistance()+ " Miles");
                                    }
                                    txtpickup.setText(""+event.getPickupLocation());
                                    if(event.getVia1Loc().equals("0"))
                                    {
                                        vialayout1.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via1.setText(event.getVia1Loc());
                                    }
                                    if(event.getVia2Loc().equals("0"))
                                    {
                                        vialayout2.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via2.setText(event.getVia2Loc());
                                    }
                                    if(event.getVia3Loc().equals("0"))
                                    {
                                        vialayout3.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        Via3.setText(event.getVia3Loc());
                                    }
                                    txtdropoff.setText(""+event.getDropLocation());
                                    dialog.show();
                                }
                            }
                        }
                    });

                    ((CdvDecorationDefault) dayView.getDecoration()).setOnPopupClickListener(new PopupView.OnEventPopupClickListener() {
                        @Override
                        public void onPopupClick(PopupView popupView, IPopup event) {
                            Log.e("TAG", "onPopupClick:" + event.getTitle());
                            Toast.makeText(getActivity(), "" + event.getTitle(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onQuoteClick(PopupView popupView, IPopup event) {
                            Log.e("TAG", "onQuoteClick:" + event.getTitle());

                        }

                        @Override
                        public void onLoadData(PopupView view, ImageView avatar, ImageView quote, IPopup event) {
                            avatar.setImageResource(R.drawable.call);
                        }

                    });

                    // Builds the grid's list from scratch; when the chosen day is today, the
                    // current-time marker goes in first, ahead of the rides.
                    events = new ArrayList<>();
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String today = dateFormat.format(currentTime);
                    // date1 must be in dd/MM/yyyy form for this match; a day tap and the creation
                    // path both produce that form.
                    if (date1.equals(today))
                    {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                        editor.putString("checkpoint", "1");
                        editor.commit();
                        editor.apply();
                        // The today marker gets eventColor7; its start and end are the
                        // creation-time hour and minute.
                        final int eventColor = ContextCompat.getColor(getActivity(), R.color.eventColor7);
                        final Calendar time1 = Calendar.getInstance();
                        time1.set(Calendar.HOUR_OF_DAY,Integer.valueOf(CurrenttimeHour));
                        time1.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                        Calendar endTime = (Calendar) time1.clone();
                        endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                        endTime.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                        DayEvent event = new DayEvent(17L, time1, endTime, "" + "Request ID:" + "\n" + "\n" + "Pick Up: " + "\n" + "\n" + "Drop Off: " + "\n" + "\n", "Hockaido", eventColor, "", 0, "", "", "", "", ",", "", "", ", ", "", "", "", "", "", 0.0, "", "", "", "", ",", ",", "", "","","","","", "", "");
                        events.add(event);
                    }


                    // One DayEvent per Result item, placed on the grid from the ETP time to an end
                    // derived from ETA.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final Calendar time1 = Calendar.getInstance();

                        // ETP must be a date, a space, then a time; a value of the form "…
                        // 14:05:00" gives hour 14 and minute 05, and a value with no space throws
                        // ArrayIndexOutOfBoundsException.
                        String startTime = jsonArray.getJSONObject(i).getString("ETP");
                        String endTime = jsonArray.getJSONObject(i).getString("ETP");
                        String[] hoursminstart = startTime.split(" ")[1].split(":");
                        String startHour = hoursminstart[0];
                        String startMin = hoursminstart[1];
                        time1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startHour));
                        time1.set(Calendar.MINUTE, Integer.valueOf(startMin));
                        // The end time starts as a copy of the start, so both fall on today's
                        // calendar date.
                        Calendar endTime1 = (Calendar) time1.clone();

                        String startTime1 = jsonArray.getJSONObject(i).getString("ETA");
                        String endTime11 = jsonArray.getJSONObject(i).getString("ETA");
                        String[] hoursminendtime1 = startTime1.split(" ")[1].split(":");

                        String ETA_Hour = hoursminendtime1[0];
                        String ETA_Min = hoursminendtime1[1];
                        // Parses ETP and ETA to get ETP minus ETA; the result is negative when ETA
                        // is later, and a parse failure keeps the previous item's mills1.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        try {
                            Date date1 = format.parse(endTime);
                            Date date2 = format.parse(endTime11);
                            long difference = date1.getTime() - date2.getTime();
                            mills1 = difference;
                            Hours1 = (int) (difference / (1000 * 60 * 60));
                            Min1 = (int) (difference % (1000 * 60 * 60));

                        } catch (ParseException e) {
                        }


                        endTime1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ETA_Hour));
                        // The threshold is 25,000,000 ms, about 6 h 56 min; any ETA closer to ETP
                        // than that is drawn 50 minutes later, so ETA 14:30 becomes minute 80,
                        // which the lenient Calendar rolls over to 15:20.
                        if(mills1>-25000000) {
                            endTime1.set(Calendar.MINUTE, Integer.valueOf(ETA_Min) + 50);
                        }else{
                            endTime1.set(Calendar.MINUTE, Integer.valueOf(ETA_Min));
                        }

                        final String rideId = jsonArray.getJSONObject(i).getString("Id");
                        // The ride id becomes the event id and must be numeric; otherwise
                        // Long.valueOf throws NumberFormatException.
                        Long modifiyied_id = Long.valueOf(jsonArray.getJSONObject(i).getString("Id"));
                        int Driver_Status = jsonArray.getJSONObject(i).getInt("Status");
                        final String rideDstatus = jsonArray.getJSONObject(i).getString("DStatus");
                        final String ridedate = jsonArray.getJSONObject(i).getString("RideDate");
                        final String ridetime = jsonArray.getJSONObject(i).getString("RideTime");
                        final String RideCode = jsonArray.getJSONObject(i).getString("Code");
                        final String PickPostCode = jsonArray.getJSONObject(i).getString("PickPostCode");
                        final String PickupLoc = jsonArray.getJSONObject(i).getString("PickupLoc");
                        final String Via1 = jsonArray.getJSONObject(i).getString("Via1Loc");
                        final String Via2 = jsonArray.getJSONObject(i).getString("Via2Loc");
                        final String Via3 = jsonArray.getJSONObject(i).getString("Via3Loc");
                        // Trims the pickup text and drops its last character, so "Station Road,"
                        // becomes "Station Road"; a blank value makes substring throw.
                        final String trimmedString1 = PickupLoc.trim();
                        final String pickuploccustomer = trimmedString1.substring(0, trimmedString1.length() - 1);

                        final String picklat1 = jsonArray.getJSONObject(i).getString("PLat");
                        final String picklet = jsonArray.getJSONObject(i).getString("PLong");
                        final String DropPostCode = jsonArray.getJSONObject(i).getString("DropPostCode");
                        final String DropLoc = jsonArray.getJSONObject(i).getString("DropLoc");
                        final String trimmedString2 = DropLoc.trim();
                        // The drop-off text is trimmed and shortened by one character, the same
                        // way as the pickup.
                        final String droplocation = trimmedString2.substring(0, trimmedString2.length() - 1);

                        final String droplat = jsonArray.getJSONObject(i).getString("DLat");
                        final String droplet = jsonArray.getJSONObject(i).getString("DLong");
                        final String CustomerFName = jsonArray.getJSONObject(i).getString("CustomerFName");
                        final String CustomerLName = jsonArray.getJSONObject(i).getString("CustomerLName");
                        final String CustomerContact = jsonArray.getJSONObject(i).getString("CustomerContact");

                        // A JSON null arrives from getString as the text "null"; RDistance is
                        // then set to 0.
                        if (jsonArray.getJSONObject(i).getString("RDistance").equals("null")) {
                            RDistance = 0.0;
                        } else {
                            RDistance = jsonArray.getJSONObject(i).getDouble("RDistance");
                        }
                        final String MobileNo = jsonArray.getJSONObject(i).getString("MobileNo");
                        final String Payment = jsonArray.getJSONObject(i).getString("Payment");
                        final String CustomerId = jsonArray.getJSONObject(i).getString("CustomerId");
                        final String Invoice = jsonArray.getJSONObject(i).getString("Invoice");
                        final String RideNotes = jsonArray.getJSONObject(i).getString("RideNotes");
                        final String FlightNo = jsonArray.getJSONObject(i).getString("FlightNo");
                        final String Luggage = jsonArray.getJSONObject(i).getString("Luggage");
                        final String Noofpassenger = jsonArray.getJSONObject(i).getString("NoofPassenger");
                        String rideDate1 = ridedate+" "+ ridetime;
                        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date date_Time = new Date();
                        String today_time = format1.format(date_Time);
                        try {
                            Date date1 = format1.parse(rideDate1);
                            Date date2 = format1.parse(today_time);
                            long difference = date1.getTime() - date2.getTime();
                            // Whole hours until the ride starts, as in the tap handler; for
                            // example, a ride 5 hours away gives 5.
                            Hours = (int) (difference / (1000 * 60 * 60));

                        } catch (ParseException e) {
                        }
                        // Rides starting in under four hours, or already past, get eventColor4;
                        // later rides are greyed.
                        if (Hours < 4) {
                            eventColor = ContextCompat.getColor(getActivity(), R.color.eventColor4);
                        }
                        else {
                            eventColor = ContextCompat.getColor(getActivity(), R.color.eventColorgrey);
                        }

                        // The title shows request code, pickup and drop-off; addresses are passed
                        // twice, postcode first and then location first.
                        DayEvent event = new DayEvent(modifiyied_id, time1, endTime1, "" + "Request ID:" + RideCode + "\n" + "\n" + "Pick Up: " + pickuploccustomer + "\n" + "\n" + "Drop Off: " + droplocation + "\n" + "\n", "Hockaido", eventColor, rideId, Driver_Status, rideDstatus, ridedate, ridetime, RideCode, PickPostCode + "," + pickuploccustomer, picklat1, picklet, DropPostCode + ", " + droplocation, droplat, droplet, CustomerFName, CustomerLName, CustomerContact, RDistance, MobileNo, Payment, CustomerId, Invoice,pickuploccustomer+","+PickPostCode, droplocation+", "+DropPostCode, RideNotes,startTime,Via1,Via2,Via3,FlightNo,Luggage,Noofpassenger);

                        events.add(event);
                    }
                    // Two popups are built for 12:00–13:30 and 20:00–22:00 on today's date, with
                    // the same fields for every reply.
                    popups = new ArrayList<>();

                        final Calendar time1 = Calendar.getInstance();
                        time1.set(Calendar.HOUR_OF_DAY, 12);
                        time1.set(Calendar.MINUTE, 00);
                        Calendar endTime = (Calendar) time1.clone();
                        endTime.set(Calendar.HOUR_OF_DAY, 13);
                        endTime.set(Calendar.MINUTE, 30);

                        Popup bookingRequestSpecialPopupEvent = new Popup();
                        bookingRequestSpecialPopupEvent.setStartTime(time1);
                        bookingRequestSpecialPopupEvent.setEndTime(endTime);
                        bookingRequestSpecialPopupEvent.setImageStart("http://sample.com/image.png");
                        bookingRequestSpecialPopupEvent.setTitle("event 1 with title");
                        bookingRequestSpecialPopupEvent.setDescription("Yuong alsdf");
                        popups.add(bookingRequestSpecialPopupEvent);

                        Calendar time2 = Calendar.getInstance();
                        time2.set(Calendar.HOUR_OF_DAY, 20);
                        time2.set(Calendar.MINUTE, 00);
                        Calendar endTime2 = (Calendar) time2.clone();
                        endTime2.set(Calendar.HOUR_OF_DAY, 22);
                        endTime2.set(Calendar.MINUTE, 00);
                        Popup bookingRequestSpecialPopupEvent2 = new Popup();
                        bookingRequestSpecialPopupEvent2.setStartTime(time2);
                        bookingRequestSpecialPopupEvent2.setEndTime(endTime2);
                        bookingRequestSpecialPopupEvent2.setImageStart("http://sample.com/image.png");
                        bookingRequestSpecialPopupEvent2.setTitle("event 2 with title");
                        bookingRequestSpecialPopupEvent2.setDescription("Yuong alsdf");
                    popups.add(bookingRequestSpecialPopupEvent2);

                    // The day view gets its events before the pojo loop runs. A JSONException in
                    // that loop leaves the view filled but the global ride list unchanged.
                    dayView.setEvents(events);

                        // Second pass over the same items builds the ride list that is kept in the
                        // application object.
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            MyRidePojo myRidePojo = new MyRidePojo();
                            myRidePojo.setId(jsonArray.getJSONObject(i).getString("Id"));
                            myRidePojo.setStatus(jsonArray.getJSONObject(i).getInt("Status"));
                            myRidePojo.setDStatus(jsonArray.getJSONObject(i).getString("DStatus"));
                            myRidePojo.setRideDate(jsonArray.getJSONObject(i).getString("RideDate"));
                            myRidePojo.setRideTime(jsonArray.getJSONObject(i).getString("RideTime"));
                            myRidePojo.setCode(jsonArray.getJSONObject(i).getString("Code"));
                            myRidePojo.setPickupLoc (jsonArray.getJSONObject(i).getString("PickupLoc"));
                            myRidePojo.setPLat (jsonArray.getJSONObject(i).getString("PLat"));
                            myRidePojo.setPLong (jsonArray.getJSONObject(i).getString("PLong"));
                            myRidePojo.setDropLoc(jsonArray.getJSONObject(i).getString("DropLoc"));
                            myRidePojo.setDLat(jsonArray.getJSONObject(i).getString("DLat"));
                            myRidePojo.setDLong(jsonArray.getJSONObject(i).getString("DLong"));
                            myRidePojo.setCustomerFName(jsonArray.getJSONObject(i).getString("CustomerFName"));
                            myRidePojo.setCustomerLName(jsonArray.getJSONObject(i).getString("CustomerLName"));
                            myRidePojo.setCustomerContact(jsonArray.getJSONObject(i).getString("CustomerContact"));
                            // A null RDistance is kept as 0.
                            myRidePojo.setRDistance(jsonArray.getJSONObject(i).optDouble("RDistance", 0.0));
                            myRidePojo.setMobileNo(jsonArray.getJSONObject(i).getString("MobileNo"));
                            myRidePojo.setPayment(jsonArray.getJSONObject(i).getString("Payment"));
                            myRidePojo.setCustomerId(jsonArray.getJSONObject(i).getString("CustomerId"));

                            myrideArrayList.add(myRidePojo);
                        }
                    // Replaces the application-wide ride list with this day's rides.
                    globalVariable.setMyrideArrayLis(myrideArrayList);


                }
                else
                {

                    // An empty result draws only the current-time marker, and only when the chosen
                    // day is today; other days keep the grid the caller cleared.
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String today = dateFormat.format(currentTime);
                   if (date1.equals(today))
                   {
                    events = new ArrayList<>();
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE).edit();
                    editor.putString("checkpoint", "1");
                    editor.commit();
                    editor.apply();
                    final int eventColor = ContextCompat.getColor(getActivity(), R.color.eventColor7);
                    final Calendar time1 = Calendar.getInstance();
                    time1.set(Calendar.HOUR_OF_DAY,Integer.valueOf(CurrenttimeHour));
                    time1.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                    Calendar endTime = (Calendar) time1.clone();
                    endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(CurrenttimeHour));
                    endTime.set(Calendar.MINUTE, Integer.valueOf(CurrenttimeMin));
                    DayEvent event = new DayEvent(17L, time1, endTime, "" + "Request ID:" + "\n" + "\n" + "Pick Up: " + "\n" + "\n" + "Drop Off: " + "\n" + "\n", "Hockaido", eventColor, "", 0, "", "", "", "", ",", "", "", ", ", "", "","","", "", 0.0, "", "", "", "", ",", ",", "", "", "","","","", "", "");
                    events.add(event);
                    dayView.setEvents(events);
                }
                    // Shown for every empty result, whether or not the marker was drawn.
                    Toast.makeText(getActivity(), "You have no booked rides", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Sends the POST to the endpoint chosen by mode; the listener above handles the reply.
        postCallWSTask.execute(url);
            }else
            {
                // Closes the progress dialog that was just shown, since no request follows.
                pd.dismiss();
                // A driver marked offline gets this toast instead of a request.
                Toast.makeText(getActivity(),"Go Online from Home" ,Toast.LENGTH_SHORT).show();
            }
        }
       else
       {
           // No connection: shows the network dialog, and the grid keeps whatever the caller left
           // in it.
           Network.networkDialog(getContext());
       }
    }

}
