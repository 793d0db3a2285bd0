/*
 * Holds a fixed-point parking warning as read-only strings, from the car and its organ, through
 * the stop times, to the handling result. No setter or constructor assigns the fields, so only a
 * reader that fills fields directly, such as a JSON or serialization reader, gives them values.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * A fixed-point parking warning: the car, where and when it stood, and how the warning was dealt with.
 */
public class FixedPointParkingBean implements Serializable {

    private String id;
    private String carNo;
    private String organName;
    private String organNo;
    private String idcard;
    /**
     * The key is snake_case, unlike the camelCase endTime next to it, so a reader must match each
     * name exactly.
     */
    private String daq_time;
    private String endTime;
    private String address;
    private String warnTypeName;
    /**
     * The status is plain text, and nothing in this class maps it to a display name.
     */
    private String status;
    private String dealtime;
    private String opinion;
    private String person;

    public String getId() {
        return id;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getOrganNo() {
        return organNo;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getDaq_time() {
        return daq_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getWarnTypeName() {
        return warnTypeName;
    }

    public String getStatus() {
        return status;
    }

    public String getDealtime() {
        return dealtime;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getPerson() {
        return person;
    }
}
