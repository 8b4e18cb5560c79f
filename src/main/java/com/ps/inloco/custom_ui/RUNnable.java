/*
 * Drives a stopwatch label in MainActivity. The public runnable turns elapsed uptime plus earlier
 * buffered time into hours, minutes, seconds and milliseconds and writes them to the timer
 * TextView. StartTime and TimeBuff are read here but never assigned in this class.
 */
package com.ps.inloco.custom_ui;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.ps.inloco.MainActivity;
import com.ps.inloco.R;

public class RUNnable {



    protected MainActivity context;

    public RUNnable(Context context) {
        this.context=(MainActivity)context;
    }
    Handler handler;
    TextView TIMER;
    long MillisecondTime;
    long StartTime;
    long TimeBuff;
    long UpdateTime = 0L;
    int Seconds;
    int Minutes;
    int MilliSeconds;

    /**
     * Example: UpdateTime 3723456 gives Hours 1, Minutes 62 % 60 = 2, Seconds 3723 % 60 = 3,
     * MilliSeconds 456, shown as "1:2:03:456".
     */
    public Runnable runnable = new Runnable() {

        public void run() {

            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);

            // Hours wrap at 24, so a day or more of elapsed time restarts from 0.
            int Hours =   (int) ((UpdateTime / (1000*60*60)) % 24);

            Minutes = Seconds / 60 % 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            handler = new Handler();

            TIMER=(TextView)context.findViewById(R.id.timer);


            TIMER.setText(Hours
                    + ":"
                    + Minutes
                    + ":"
                    + String.format("%02d",Seconds)
                    + ":"
                    + String.format("%03d", MilliSeconds));

            // A zero delay re-queues the update at once, so the label repaints as often as the
            // looper allows.
            handler.postDelayed(this, 0);
        }

    };

}
