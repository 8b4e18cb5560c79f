/*
 * Inflates a card that shows one ride event's request ID, pickup and drop-off text on a background
 * in the event's color, and places it in a parent FrameLayout from a rectangle plus the header
 * size. A shared-preferences flag picks a compact look when the view is built. Clicks reach
 * callers only through an OnEventClickListener.
 */
package com.ps.inloco.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ps.inloco.MainApplication;
import com.ps.inloco.R;
import com.ps.inloco.data.IEvent;

/**
 * A view representing an event.
 */
public class EventView extends FrameLayout {

    /**
     * onEventClick fires for taps on the whole card; onEventViewClick fires for taps on the name
     * label and passes the view that was tapped.
     */
    public interface OnEventClickListener {
        void onEventClick(EventView view, IEvent data);

        void onEventViewClick(View view, EventView eventView, IEvent data);
    }

    protected RelativeLayout mEventHeader;
    protected TextView mEventHeaderText1,mEventDropup;
    protected TextView mEventHeaderText2;
    protected LinearLayout mItem_event_content;
    protected TextView mEventName;
    protected TextView mEventAddress;
    protected LinearLayout mEventContent;
    protected IEvent mEvent;

    protected OnEventClickListener mEventClickListener;
    MainApplication globalvariable;
    /**
     * Holds the "checkpoint" preference as read when the view is built; it is null when the key is
     * absent.
     */
    String checkpoint;
    public EventView(Context context) {
        super(context);
        init(null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * All constructors end here, so every instance inflates view_event into itself and looks up
     * its child views before any setter runs.
     */
    protected void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_event, this, true);
        mEventHeader = (RelativeLayout) findViewById(R.id.item_event_header);
        mEventContent = (LinearLayout) findViewById(R.id.item_event_content);
        mEventName = (TextView) findViewById(R.id.item_event_name);
        mEventAddress = (TextView) findViewById(R.id.item_Adderss);
        mEventDropup = (TextView) findViewById(R.id.item_DropUp);
        mEventHeaderText1 = (TextView) findViewById(R.id.item_event_header_text1);
        mEventHeaderText2 = (TextView) findViewById(R.id.item_event_header_text2);
        mItem_event_content=(LinearLayout)findViewById(R.id.item_event_content);

        SharedPreferences pref =getContext().getSharedPreferences("IN_LOCO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        checkpoint=pref.getString("checkpoint",null);
        // Only the value "1" selects the compact look. The value is then replaced with "3", so
        // only the first view built after the flag is set is compact and later ones take the else
        // branch.
        if ("1".equals(checkpoint)){

            mEventHeaderText2.setVisibility(View.GONE);
            mEventHeaderText1.setVisibility(View.GONE);
            mEventName.setVisibility(View.GONE);
            mEventContent.setVisibility(VISIBLE);
            mEventHeader.setClickable(false);
            editor.putString("checkpoint", "3");
            editor.commit();
            editor.apply();
        }

        else{

            mEventHeaderText2.setVisibility(View.VISIBLE);
            mEventName.setVisibility(View.GONE);
            mEventContent.setVisibility(VISIBLE);
            mEventHeader.setClickable(true);
        }
        /**
         * never user super.setOnClickListener, use setOnEventClickListener().
         */
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventClickListener != null) {
                    mEventClickListener.onEventClick(EventView.this, mEvent);
                }
            }
        });

        // The name label is GONE after init in both branches, so this listener fires only once
        // that label is made visible again.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventClickListener != null) {
                    mEventClickListener.onEventViewClick(view, EventView.this, mEvent);
                }
            }
        };
        mEventName.setOnClickListener(listener);
    }

    /**
     * the view is clickable by default
     * to make the view not-clickable, use "setEnabled()"
     *
     * @param listener the OnEventClickListener
     */
    public void setOnEventClickListener(OnEventClickListener listener) {
        mEventClickListener = listener;
    }

    /**
     * @throws UnsupportedOperationException
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Blocking the plain setter keeps the internal click handler set in init from being
        // replaced, which would stop OnEventClickListener callbacks.
        throw new UnsupportedOperationException("you should use setOnEventClickListener()");
    }

    /**
     * The event must not be null, because its getters are called directly; the event is stored so
     * that later clicks pass it back to the listener.
     */
    public void setEvent(IEvent event) {
        mEvent = event;
        mEventName.setText("Request ID: " + event.getRId());
        mEventAddress.setText("Pick Up: " + event.getPickupLoc());
        mEventDropup.setText("Drop Up: " + event.getDropLoc());
        mEventContent.setBackgroundColor(event.getColor());
    }

    /**
     * The measured height is 0 until the header has gone through a measure pass, so setPosition
     * should run after layout for the header to be counted.
     */
    public int getHeaderHeight() {
        return mEventHeader.getMeasuredHeight();
    }

    public int getHeaderPadding() {
        return mEventHeader.getPaddingBottom() + mEventHeader.getPaddingTop();
    }

    /**
     * The card is moved up and made taller by the header height, its padding and the extra
     * dimension. Example: top 200, height 100, header 40, padding 10, widthBasic 5, heightBasic 5
     * and an extra of d give topMargin 155 - d and height 155 + d.
     */
    public void setPosition(Rect rect, int widthBasic, int heightBasic) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = rect.top - getHeaderHeight() - getHeaderPadding() + widthBasic - getResources().getDimensionPixelSize(R.dimen.cdv_extra_dimen);
        lp.height = rect.height() + getHeaderHeight() + getHeaderPadding() + heightBasic + getResources().getDimensionPixelSize(R.dimen.cdv_extra_dimen);
        lp.leftMargin = rect.left;
        setLayoutParams(lp);
    }
}
