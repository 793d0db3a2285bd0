/*
 * Holds one order of the travel assistant list. It has getters and no setters, so values arrive
 * only through Gson, which fills fields by name. Every field is a String, so a key missing from
 * the response leaves its field null and callers must check before using it.
 */
package com.obvoto.careasy.travelhelp.bean;

/**
 * One order of the travel assistant list (travelAssistantUrl, model.list), read by Gson.
 */
public class TravelHelperBean {
    /**
     * Status and type fields are kept as raw codes, and this class does no mapping to display
     * text.
     */
    private String orderId;
    private String orderOrigin;
    private String orderType;
    private String orderCarStatus;
    private String time;
    private String upplace;
    private String downplace;
    private String sendCar;
    private String sendDriver;
    private String driverPhone;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderOrigin() {
        return orderOrigin;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public String getTime() {
        return time;
    }

    public String getUpplace() {
        return upplace;
    }

    public String getDownplace() {
        return downplace;
    }

    public String getSendCar() {
        return sendCar;
    }

    public String getSendDriver() {
        return sendDriver;
    }

    public String getDriverPhone() {
        return driverPhone;
    }
}
