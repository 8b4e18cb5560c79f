/*
 * Factory that builds the views for a calendar: one per event, one per numbered day and one per
 * popup, placed from a rectangle and base sizes.
 */
package com.ps.inloco.decoration;

import android.graphics.Rect;

import com.ps.inloco.data.IEvent;
import com.ps.inloco.data.IPopup;
import com.ps.inloco.util.DayView;
import com.ps.inloco.util.EventView;
import com.ps.inloco.util.PopupView;

public interface CdvDecoration {

    EventView getEventView(IEvent event, Rect rect, int widthBasic, int heightBasic);

    DayView getDayView(int number);

    PopupView getPopupView(IPopup popup, Rect rect, int widthBasic, int heightBasic);

}
