package com.ps.inloco.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ps.inloco.R;

/**
 * One hour row of CalendarDayView: the hour label and a line at the top of the row.
 */
public class DayView extends FrameLayout {

    protected TextView mTextHour;

    public DayView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_day, this, true);
        mTextHour = (TextView) findViewById(R.id.cdv_text_hour);
    }

    public TextView getmTextHour() {
        return mTextHour;
    }
}
