// Stand-in for CalendarView (com.haibin.calendarview.Calendar), which no registry here serves: one day of the
// calendar, under the obfuscated names the callers write: a = year, b = month (1-12), c = day, d(int) = scheme
// colour, b(String) = scheme text, d() = in the month shown, e() = today, j() = day of week (0 = Sunday).
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private boolean currentMonth;
    private boolean currentDay;
    private int week;

    public int a() {
        return year;
    }

    public void a(int year) {
        this.year = year;
    }

    public int b() {
        return month;
    }

    public void b(int month) {
        this.month = month;
    }

    public int c() {
        return day;
    }

    public void c(int day) {
        this.day = day;
    }

    public void d(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    public void b(String scheme) {
        this.scheme = scheme;
    }

    String getScheme() {
        return scheme;
    }

    /** True when the day belongs to the month being shown. */
    public boolean d() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /** True for today. */
    public boolean e() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** Day of the week, 0 = Sunday .. 6 = Saturday. */
    public int j() {
        return week;
    }

    void setWeek(int week) {
        this.week = week;
    }

    boolean sameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd, the key under which schemes are given (setSchemeDate). */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
