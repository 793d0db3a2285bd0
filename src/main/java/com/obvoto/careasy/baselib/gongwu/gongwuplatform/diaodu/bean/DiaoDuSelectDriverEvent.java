/*
 * Carries the outcome of picking a driver for an order: the order id, an order-number text, the
 * primary driver list and the already scheduled cars, each set and read through its own accessor
 * pair. The two list accessors carry an m prefix that their fields lack, so callers must use
 * getmDriverListPrimary and getmHasPaiCarListData.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.StartDiaoduDriverListBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description : 选择司机 成功后的 通知。
 **/
public class DiaoDuSelectDriverEvent implements Serializable {
    private String orderNumMap;

    public String getOrderNumMap() {
        return orderNumMap;
    }

    public void setOrderNumMap(String orderNumMap) {
        this.orderNumMap = orderNumMap;
    }

    private String orderId;
    /**
     * Java serialization of this event also writes both lists, so every element must itself be
     * Serializable; HasPaiCarModel is.
     */
    private List<StartDiaoduDriverListBean> driverListPrimary;
    private List<HasPaiCarModel> hasPaiCarListData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<StartDiaoduDriverListBean> getmDriverListPrimary() {
        return driverListPrimary;
    }

    public void setmDriverListPrimary(List<StartDiaoduDriverListBean> mDriverListPrimary) {
        this.driverListPrimary = mDriverListPrimary;
    }

    public List<HasPaiCarModel> getmHasPaiCarListData() {
        return hasPaiCarListData;
    }

    public void setmHasPaiCarListData(List<HasPaiCarModel> mHasPaiCarListData) {
        this.hasPaiCarListData = mHasPaiCarListData;
    }
}
