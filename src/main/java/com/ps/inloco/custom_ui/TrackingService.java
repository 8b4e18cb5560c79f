/*
 * Background service that, on each handled intent, starts a repeating 30-second tick on a Handler
 * that only writes the interval to the log.
 */
package com.ps.inloco.custom_ui;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

public class TrackingService extends IntentService {
    private Handler mHandler;
    private Runnable mRunnable;

    public TrackingService() {
        super("TrackingService");
    }

    public TrackingService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mHandler = new Handler();
        // The runnable re-posts itself before logging, so each tick schedules the next one 30000
        // ms later.
        mRunnable = new Runnable() {
            long milleseconds=30000;
            @Override
            public void run() {
                mHandler.postDelayed(this, milleseconds);
                Log.d("timer", String.valueOf(milleseconds));
            }
        };
        // Start tracking
        mHandler.postDelayed(mRunnable, 30000L);
    }



}
