package com.ps.inloco.Service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

/**
 * Service that tracks time elapsed since its creation, split into minutes, seconds and
 * milliseconds.
 */
public class timer_Service extends Service {
    long MillisecondTime;

    long StartTime;
    long UpdateTime = 0L;
    Handler handler;
    long TimeBuff;
    int Seconds;
    int MilliSeconds;
    int Minutes;

    /**
     * Countdown that only logs the whole seconds left on each tick and a message at the end.
     */
    public class MyCounter extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4,999 ms left prints 4.
            System.out.println("Timer  : " + millisUntilFinished / 1000);
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            System.out.println("Timer Completed.");
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler() ;
        // uptimeMillis does not advance during deep sleep, so sleep time is not counted as
        // elapsed.
        StartTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Runnable runnable = new Runnable() {

        public void run() {

            // For example, 125,340 ms with no banked TimeBuff gives Minutes 2, Seconds 5 and
            // MilliSeconds 340.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            // With no delay the runnable runs again as soon as the queue is free. The fields stay
            // current until its callbacks are removed from the handler.
            handler.postDelayed(this, 0);
        }

    };
}
