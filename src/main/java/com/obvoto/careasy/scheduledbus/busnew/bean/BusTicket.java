/*
 * Wraps one TicketCalendar day; mCalendar is package-private, so same-package code can reach it
 * without the accessors.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * Description: 购票的天和班次组合而成的model
 */

public class BusTicket {
    TicketCalendar mCalendar;
    public BusTicket() {
    }

    public TicketCalendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(TicketCalendar calendar) {
        this.mCalendar = calendar;
    }



}
