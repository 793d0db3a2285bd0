/*
 * Builds the days shown in the ticket calendar. getToday describes the current day, and
 * buildTicketDays lists every day from this week's Sunday through 29 days after today, flagging
 * days before today as past and today as current. Both read the device's default time zone through
 * Calendar.getInstance().
 */
package com.obvoto.careasy.scheduledbus.busnew.model;

import com.obvoto.careasy.scheduledbus.busnew.bean.BusTicket;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.TicketCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Description: 所有关于买票日历的获取
 */

public class TicketCalendarUtil {
    /**
     * 构建今日
     *
     * @return 今日对象
     */
    public static TicketCalendar getToday() {
        Calendar cal = Calendar.getInstance();
        TicketCalendar calendar1 = new TicketCalendar();
        calendar1.setCurrentDay(true);
        calendar1.setYear(cal.get(Calendar.YEAR));
        calendar1.setMonth(cal.get(Calendar.MONTH) + 1);
        calendar1.setDay(cal.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
        // Sunday through 6 for Saturday; that is why 0 and 6 mark the weekend.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        calendar1.setWeek(week);
        if (week == 0 || week == 6) {
            calendar1.setWeekend(true);
        } else {
            calendar1.setWeekend(false);
        }
        return calendar1;
    }


    /**
     * 构建该线路可买票的天数
     *
     * @param newLine 线路
     * @return 可购票的天数
     */
    public static List<BusTicket> buildTicketDays(NewBusLineBean newLine) {
        //第一天是周日
        Calendar calendar = Calendar.getInstance();
        TicketCalendar today = getToday();
        // i counts the days since Sunday. On a Wednesday it is 3, so sunDay moves back 3 days and
        // size is 33: entries 0 to 2 are Sunday to Tuesday, entry 3 is today and entry 32 is today
        // plus 29.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar sunDay = Calendar.getInstance();
        sunDay.add(Calendar.DAY_OF_MONTH, -i);
        int size = i + 30;
        List<BusTicket> ticketCalendars = new ArrayList<>();
        for (int k = 0; k < size; k++) {
            Calendar calendar1 = Calendar.getInstance();
            // Each k gets a fresh copy of sunDay, so sunDay itself never moves; Calendar.add also
            // rolls over the ends of months and years.
            calendar1.setTimeInMillis(sunDay.getTimeInMillis());
            BusTicket busTicket = new BusTicket();
            TicketCalendar calendar2 = new TicketCalendar();
            calendar1.add(Calendar.DAY_OF_MONTH, k);
            calendar2.setYear(calendar1.get(Calendar.YEAR));
            //因为月份是从0开始的
            calendar2.setMonth(calendar1.get(Calendar.MONTH) + 1);
            calendar2.setDay(calendar1.get(Calendar.DAY_OF_MONTH));
            int week = calendar1.get(Calendar.DAY_OF_WEEK) - 1;
            calendar2.setWeek(week);
            calendar2.setWeekStr(new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar1.getTime()));
            calendar2.setDateStr(new SimpleDateFormat("yyyy-MM-dd").format(calendar1.getTime()));
            if (week == 0 || week == 6) {
                calendar2.setWeekend(true);
            } else {
                calendar2.setWeekend(false);
            }
            // Uses TicketCalendar.equals against getToday(), so the fields that equals compares
            // decide which entry is flagged as current.
            if (calendar2.equals(today)) {
                calendar2.setCurrentDay(true);
            } else {
                calendar2.setCurrentDay(false);
            }
            if (k < i) {
                calendar2.setPreDay(true);
            } else {
                calendar2.setPreDay(false);
            }
            busTicket.setCalendar(calendar2);
            ticketCalendars.add(busTicket);
        }

        return ticketCalendars;
    }
}
