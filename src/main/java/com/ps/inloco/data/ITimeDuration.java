/*
 * Any item that occupies a time span from a start Calendar to an end Calendar.
 */
package com.ps.inloco.data;

import java.util.Calendar;

public interface ITimeDuration {

    Calendar getStartTime();

    Calendar getEndTime();

}
