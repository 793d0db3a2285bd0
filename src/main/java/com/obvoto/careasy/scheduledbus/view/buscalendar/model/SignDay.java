/*
 * Holds one calendar cell's year, month and day together with its sign, today and in-month flags.
 * formatDate builds a zero-padded year-month-day string, and toString reuses it.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar.model;

public class SignDay {

    private int year;
    private int month;
    private int day;
    private boolean sign = false;
    private boolean today = false;
    private boolean inMonth = false;

    @Override
    public String toString() {

        return formatDate() +"  isSign:"+sign;
    }

    /**
     * Pads only one-digit month and day values, and never pads the year; for example year 7, month
     * 3, day 9 gives "7-03-09".
     */
    public String formatDate(){

        String mon = month+"";
        if (mon.length()==1){
            mon = "0"+mon;
        }
        String d = day+"";
        if (d.length()==1){
            d = "0"+d;
        }

        return year+"-"+mon+"-"+d;
    }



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

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isInMonth() {
        return inMonth;
    }

    public void setInMonth(boolean inMonth) {
        this.inMonth = inMonth;
        // Leaving the month clears today and sign. Setting inMonth back to true does not restore
        // them, while setToday or setSign called after setInMonth(false) can still set them again.
        if (!this.inMonth){
            today = false;
            sign = false;
        }
    }
}
