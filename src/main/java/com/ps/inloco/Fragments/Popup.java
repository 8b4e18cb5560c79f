/*
 * Holds one popup's start and end times, images and texts for IPopup's getters; a caller builds it
 * empty and fills it through the setters. Each setter stores the reference it is given, so a
 * Calendar the caller changes later also changes what the getters return.
 */
package com.ps.inloco.Fragments;

import com.ps.inloco.data.IPopup;

import java.util.Calendar;

/**
 * A popup as built by the calendar fragments. Fields with no setter call stay null, and
 * isAutohide is always false.
 */
public class Popup implements IPopup {

    private Calendar mStartTime;
    private Calendar mEndTime;
    private String mImageStart;
    private String mImageEnd;
    private String mTitle;
    private String mDescription;
    private String mQuote;

    public Popup() {
    }

    @Override
    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar startTime) {
        mStartTime = startTime;
    }

    @Override
    public Calendar getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Calendar endTime) {
        mEndTime = endTime;
    }

    @Override
    public String getImageStart() {
        return mImageStart;
    }

    public void setImageStart(String imageStart) {
        mImageStart = imageStart;
    }

    /**
     * Nothing in this class assigns mImageEnd, so this returns null on every instance.
     */
    @Override
    public String getImageEnd() {
        return mImageEnd;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Like getImageEnd, this always returns null: mQuote has no setter.
     */
    @Override
    public String getQuote() {
        return mQuote;
    }

    @Override
    public Boolean isAutohide() {
        return Boolean.FALSE;
    }
}
