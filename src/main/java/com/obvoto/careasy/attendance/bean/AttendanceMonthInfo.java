package com.obvoto.careasy.attendance.bean;

/**
 * One month of the statistics screens' month picker: the month, whether it is the month the
 * screen opened on, and whether the user picked it.
 */
public class AttendanceMonthInfo {
    private int year;
    private int month;
    private boolean defaultSelected;
    private boolean selected;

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

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
