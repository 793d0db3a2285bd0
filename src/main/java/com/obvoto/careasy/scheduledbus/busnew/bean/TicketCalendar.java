/*
 * Describes one day in a ticket-purchase calendar: its date parts, flags for today, the previous
 * day and the weekend, a weekday number and label, a formatted date string, purchase availability
 * and an attached LineCycle. Identity rests on year, month and day alone, because equals and
 * hashCode ignore every other field. toString renders the date as one compact digit string.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

public class TicketCalendar {

    private int year;
    private int month;
    private int day;
    private boolean isCurrentDay;//是否是当天
    private boolean isPreDay;//是否是昨天
    private boolean isWeekend;//是否为周末
    private int week;//星期
    /**
     * Defaults to false, so a day is purchasable only after setCanBuyTicket(true) is called on it.
     */
    private boolean canBuyTicket = false;
    private String weekStr;//周几
    private String dateStr;//如：2018-08-01
    private LineCycle mLineCycle;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isPreDay() {
        return isPreDay;
    }

    public void setPreDay(boolean preDay) {
        isPreDay = preDay;
    }

    public boolean isCanBuyTicket() {
        return canBuyTicket;
    }

    public void setCanBuyTicket(boolean canBuyTicket) {
        this.canBuyTicket = canBuyTicket;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public LineCycle getLineCycle() {
        return mLineCycle;
    }

    public void setLineCycle(LineCycle mLineCycle) {
        this.mLineCycle = mLineCycle;
    }

    /**
     * Two instances with the same year, month and day are equal regardless of the other flags.
     * hashCode uses the same three fields, so equal instances hash alike in hash-based
     * collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof TicketCalendar) {
            TicketCalendar mTicketCalendar = (TicketCalendar) obj;
            if (mTicketCalendar.getYear() == year && mTicketCalendar.getMonth() == month && mTicketCalendar.getDay() == day) {
                return true;
            }
        }
        // Reached when obj is null, not a TicketCalendar, or has a different date. Object.equals
        // then compares references, which cannot match in these cases, so the result is false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes the three date fields with a multiplier of 31. For 2018-08-01 it gives
        // (2018*31+8)*31+1 = 1939547.
        int result = year;
        result = 31 * result + month;
        result = 31 * result + day;
        return result;
    }

    @Override
    public String toString() {
        // Month and day under 10 get a leading zero, so year 2018, month 8, day 1 becomes
        // "20180801", with no separators.
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }
}
