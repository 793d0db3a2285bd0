/*
 * Pairs a driver name and plate number with an OrderCarBean and an overtime flag, and all four can
 * be set. Default Java serialization of this object also requires OrderCarBean to be Serializable.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderCarBean;

import java.io.Serializable;

/**
 * AssistDriverFinishBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class AssistDriverFinishBean implements Serializable {

    private String driverName;
    private String carNO;
    /**
     * Stored by reference. setOrderCarBean does not copy, so later changes to the passed object
     * show through this bean.
     */
    private OrderCarBean orderCarBean;
    private String isOvertime;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarNO() {
        return carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public OrderCarBean getOrderCarBean() {
        return orderCarBean;
    }

    public void setOrderCarBean(OrderCarBean orderCarBean) {
        this.orderCarBean = orderCarBean;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }
}
