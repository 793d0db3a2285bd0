/*
 * Groups a TicketListBean with a passenger-code display flag. The flag is held as a String, so
 * callers compare its text rather than test a boolean.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * 我的车票列表
 */

public class TicketListModel {

    private String isShowPassengerCode; //是否展示乘客码

    private TicketListBean ticketList;

    public String getIsShowPassengerCode() {
        return isShowPassengerCode;
    }

    public void setIsShowPassengerCode(String isShowPassengerCode) {
        this.isShowPassengerCode = isShowPassengerCode;
    }

    public TicketListBean getTicketList() {
        return ticketList;
    }

    public void setTicketList(TicketListBean ticketList) {
        this.ticketList = ticketList;
    }
}
