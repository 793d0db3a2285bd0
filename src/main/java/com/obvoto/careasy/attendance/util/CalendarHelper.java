/*
 * Reads the current year, month and day from a fresh Calendar on each call.
 */
package com.obvoto.careasy.attendance.util;

import java.util.Calendar;

/**
 * 日历
 */

public class CalendarHelper {
    /**
     * Every getter calls Calendar.getInstance separately, so reading the year and then the month
     * just as a year ends can combine values from two different dates.
     */
    public int getYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 turns January's 0 into 1 and December's 11 into
     * 12.
     */
    public int getMonth(){
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    public int getDayOfMonth(){
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
