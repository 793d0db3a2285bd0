package com.obvoto.careasy.calendar.utils;

import java.util.Calendar;
import java.util.Date;

/** Day arithmetic for the calendar. */
public class CalendarUtils {

    /** The same day at 00:00:00.000, the form in which the calendar keeps and compares days. */
    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Negative, zero or positive as day a is before, on or after day b; times of day are ignored. */
    public static int compareDays(Date a, Date b) {
        return Long.compare(normalizeDate(a).getTime(), normalizeDate(b).getTime());
    }
}
