package com.obvoto.careasy.calendar.listener;

import java.util.Date;

/** Told of the days the user picks in a CalendarView. */
public interface CalendarListener {

    /** One day was picked: the single day, or the first end of a range still being chosen. */
    void onDateSelected(Date date);

    /** Both ends of a range were picked, start not after end. */
    void onDateRangeSelected(Date startDate, Date endDate);
}
