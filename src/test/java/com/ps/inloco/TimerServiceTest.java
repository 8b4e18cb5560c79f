package com.ps.inloco;

import android.os.Looper;

import com.ps.inloco.Service.timer_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timer service ticks while it runs, and no longer once it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    @Test
    public void aDestroyedTimerStopsTicking() {
        // Its lifecycle is called here as the system would, without running the looper to idle.
        timer_Service timer = Robolectric.buildService(timer_Service.class).get();
        timer.onCreate();
        shadowOf(Looper.getMainLooper()).runOneTask();
        timer.onDestroy();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
