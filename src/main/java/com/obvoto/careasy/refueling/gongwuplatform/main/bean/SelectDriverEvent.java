/*
 * A plain holder for a list of DriverBaseBean objects that stores and returns the same list
 * reference, which stays null until it is set.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.List;

public class SelectDriverEvent {

    private List<DriverBaseBean> mDriverList;

    public List<DriverBaseBean> getDriverList() {
        return mDriverList;
    }

    public void setDriverList(List<DriverBaseBean> mDriverList) {
        this.mDriverList = mDriverList;
    }
}
