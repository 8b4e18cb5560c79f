/*
 * Supplies the views a calendar day draws; CalendarDayView asks it for one hour row per hour and
 * one event view per event. Listeners are read as each view is built, so a listener set later
 * reaches only views built after it.
 */
package com.ps.inloco.decoration;

import android.content.Context;
import android.graphics.Rect;

import com.ps.inloco.data.IEvent;
import com.ps.inloco.data.IPopup;
import com.ps.inloco.util.DayView;
import com.ps.inloco.util.EventView;
import com.ps.inloco.util.PopupView;

/**
 * Builds plain EventViews, DayViews and PopupViews, handing each the listener set at that time.
 */
public class CdvDecorationDefault implements CdvDecoration {

    protected Context mContext;
    protected EventView.OnEventClickListener mEventClickListener;
    protected PopupView.OnEventPopupClickListener mPopupClickListener;

    public CdvDecorationDefault(Context context) {
        mContext = context;
    }

    @Override
    public EventView getEventView(IEvent event, Rect rect, int widthBasic, int heightBasic) {
        EventView eventView = new EventView(mContext);
        eventView.setEvent(event);
        eventView.setPosition(rect, widthBasic, heightBasic);
        eventView.setOnEventClickListener(mEventClickListener);
        return eventView;
    }

    /**
     * The label is the hour as "HH:00".
     */
    @Override
    public DayView getDayView(int number) {
        DayView dayView = new DayView(mContext);
        // Pads to two digits: hour 7 gives "07:00" and 14 gives "14:00"; an hour of 100 or more
        // prints all its digits.
        dayView.getmTextHour().setText(String.format("%02d:00", number));
        return dayView;
    }

    @Override
    public PopupView getPopupView(IPopup popup, Rect rect, int widthBasic, int heightBasic) {
        PopupView popupView = new PopupView(mContext);
        // The listener goes in before setPopup, because setPopup calls onLoadData only when a
        // listener is already present; in the other order the popup's images would never be handed
        // over.
        popupView.setOnPopupClickListener(mPopupClickListener);
        popupView.setPopup(popup);
        popupView.setPosition(rect, widthBasic, heightBasic);
        return popupView;
    }

    public void setOnEventClickListener(EventView.OnEventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setOnPopupClickListener(PopupView.OnEventPopupClickListener listener) {
        mPopupClickListener = listener;
    }
}
