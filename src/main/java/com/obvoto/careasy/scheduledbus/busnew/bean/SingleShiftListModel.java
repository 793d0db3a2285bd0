/*
 * Holds a list of NewSingleShiftBean entries behind a plain getter and setter, with no further
 * logic.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import java.util.List;

public class SingleShiftListModel {

    private  List<NewSingleShiftBean> list;

    public List<NewSingleShiftBean> getList() {
        return list;
    }

    public void setList(List<NewSingleShiftBean> list) {
        this.list = list;
    }
}
