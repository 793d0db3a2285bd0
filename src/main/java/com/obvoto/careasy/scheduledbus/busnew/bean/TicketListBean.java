/*
 * Wraps a list of TicketBean entries behind a getter and setter; the field is package-private.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.obvoto.careasy.scheduledbus.bus.bean.TicketBean;

import java.util.List;

public class TicketListBean {

    List<TicketBean> list;

    public List<TicketBean> getList() {
        return list;
    }

    public void setList(List<TicketBean> list) {
        this.list = list;
    }
}
