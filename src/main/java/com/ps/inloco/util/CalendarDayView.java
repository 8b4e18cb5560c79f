package com.ps.inloco.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ps.inloco.R;
import com.ps.inloco.data.IEvent;
import com.ps.inloco.decoration.CdvDecoration;
import com.ps.inloco.decoration.CdvDecorationDefault;

import java.util.Calendar;
import java.util.List;

/**
 * One day of hour rows (mLayoutDayView) with an event layer over them. Rows have a fixed height,
 * so event positions are known before layout.
 */
public class CalendarDayView extends FrameLayout {

    public LinearLayout mLayoutDayView;
    protected FrameLayout mLayoutEvent;
    protected CdvDecoration mDecoration;
    protected int mStartHour;
    protected int mEndHour;
    protected int mHourHeight;
    protected int mTimeWidth;

    public CalendarDayView(Context context) {
        super(context);
        init();
    }

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        mHourHeight = getResources().getDimensionPixelSize(R.dimen.cdv_hour_height);
        mTimeWidth = getResources().getDimensionPixelSize(R.dimen.cdv_time_width);
        mDecoration = new CdvDecorationDefault(getContext());

        mLayoutDayView = new LinearLayout(getContext());
        mLayoutDayView.setOrientation(LinearLayout.VERTICAL);
        addView(mLayoutDayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLayoutEvent = new FrameLayout(getContext());
        addView(mLayoutEvent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One DayView per hour from startHour up to (not including) endHour, so child n is hour
     * startHour + n.
     */
    public void setLimitTime(int startHour, int endHour) {
        mStartHour = startHour;
        mEndHour = endHour;
        mLayoutDayView.removeAllViews();
        for (int hour = startHour; hour < endHour; hour++) {
            mLayoutDayView.addView(mDecoration.getDayView(hour),
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHourHeight));
        }
    }

    /**
     * Replaces the shown events. Only HOUR_OF_DAY and MINUTE are read; the end is kept between
     * the start and endHour.
     */
    public void setEvents(List<? extends IEvent> events) {
        mLayoutEvent.removeAllViews();
        for (IEvent event : events) {
            int start = minutes(event.getStartTime());
            int end = Math.max(start, Math.min(minutes(event.getEndTime()), mEndHour * 60));
            Rect rect = new Rect();
            rect.left = mTimeWidth;
            rect.top = (start - mStartHour * 60) * mHourHeight / 60;
            rect.bottom = (end - mStartHour * 60) * mHourHeight / 60;
            mLayoutEvent.addView(mDecoration.getEventView(event, rect, 0, 0));
        }
    }

    private int minutes(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
    }

    public CdvDecoration getDecoration() {
        return mDecoration;
    }
}
