package com.obvoto.careasy.drivermissionmodule.rent.cityinter.bean;

import java.io.Serializable;

/**
 * A passenger of an intercity run as the driver's head strip shows it: name, photo, whether it is
 * the one selected, the order behind it and how far (metres, seconds) the car is from them.
 */
public class CarUserBean implements Serializable {

    private String name;
    private String headUrl;
    private boolean select;
    private String orderStatus;
    private int meter;
    private int seconds;
    private CityInterTaskBean.OrderCarListBean orderCarListBean;

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getMeter() {
        return meter;
    }

    public int getSeconds() {
        return seconds;
    }

    public CityInterTaskBean.OrderCarListBean getOrderCarListBean() {
        return orderCarListBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderCarListBean(CityInterTaskBean.OrderCarListBean orderCarListBean) {
        this.orderCarListBean = orderCarListBean;
    }
}
