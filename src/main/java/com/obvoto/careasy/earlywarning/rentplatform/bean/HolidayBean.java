/*
 * Holds one holiday car-use warning as read-only strings. It has the same keys the holiday detail
 * screen shows, plus the id. No setters or constructor exist, so its fields are filled only by a
 * reader such as a JSON or serialization one.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * A holiday or weekend car-use warning row.
 */
public class HolidayBean implements Serializable {

    private String id;
    private String carNo;
    private String organName;
    private String carSign;
    private String holidayName;
    private String beginTime;
    /**
     * times is kept as text, and nothing here parses or formats it.
     */
    private String times;
    private String beginAddress;
    private String warnType;

    public String getId() {
        return id;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getCarSign() {
        return carSign;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getTimes() {
        return times;
    }

    public String getBeginAddress() {
        return beginAddress;
    }

    public String getWarnType() {
        return warnType;
    }
}
