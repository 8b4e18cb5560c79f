/*
 * Shows one IPopup's title and description from an inflated layout and places itself in a
 * FrameLayout parent by margins; filling the two images is left to the listener's onLoadData.
 */
package com.ps.inloco.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.inloco.R;
import com.ps.inloco.data.IPopup;

/**
 * A view representing a popup. Built only through CdvDecoration.getPopupView.
 */
public class PopupView extends FrameLayout {

    public interface OnEventPopupClickListener {
        void onPopupClick(PopupView view, IPopup data);

        void onQuoteClick(PopupView view, IPopup data);

        void onLoadData(PopupView view, ImageView start, ImageView end, IPopup data);
    }

    protected ImageView mImageStart;
    protected ImageView mImageEnd;
    protected TextView mTitle;
    protected TextView mDescription;
    protected IPopup mPopup;

    protected OnEventPopupClickListener mPopupClickListener;

    public PopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_popup, this, true);
        mImageStart = (ImageView) findViewById(R.id.cdv_popup_image_start);
        mImageEnd = (ImageView) findViewById(R.id.cdv_popup_image_end);
        mTitle = (TextView) findViewById(R.id.cdv_popup_title);
        mDescription = (TextView) findViewById(R.id.cdv_popup_description);
    }

    public void setOnPopupClickListener(OnEventPopupClickListener listener) {
        mPopupClickListener = listener;
    }

    /**
     * Set the listener first: this hands the two images to its onLoadData.
     */
    public void setPopup(IPopup popup) {
        mPopup = popup;
        // Reads popup straight away, so a null popup throws NullPointerException here before the
        // listener is called.
        mTitle.setText(popup.getTitle());
        mDescription.setText(popup.getDescription());
        if (mPopupClickListener != null) {
            mPopupClickListener.onLoadData(this, mImageStart, mImageEnd, popup);
        }
    }

    public void setPosition(Rect rect, int widthBasic, int heightBasic) {
        // Width is MATCH_PARENT, so the view runs from rect.left to the parent's right edge and
        // rect.right is not used.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // widthBasic is added to the top margin and heightBasic to the height: for rect top 120,
        // bottom 180, widthBasic 10 and heightBasic 5, topMargin is 130 and height 65.
        lp.topMargin = rect.top + widthBasic;
        lp.height = rect.height() + heightBasic;
        lp.leftMargin = rect.left;
        setLayoutParams(lp);
    }
}
