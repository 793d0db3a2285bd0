/*
 * Holds one fatigue-driving warning row, with the same times, addresses and duration fields as the
 * over-speed row but no speeds. All values are text. Only the organisation name can be changed
 * after reading.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

/**
 * A fatigue driving warning row of the official-car list.
 */
public class GWTiredAlarmBean implements Serializable {

    private String car_no;
    private String organName;
    private String carAttrName;
    private String begin_time;
    private String end_time;
    /**
     * The duration is kept as text, so it must be parsed before any arithmetic.
     */
    private String warnSeconds;
    private String begin_address;
    private String end_address;

    public String getCar_no() {
        return car_no;
    }

    public String getOrganName() {
        return organName;
    }

    /**
     * The only setter, so the organisation name is the single value that can be replaced after the
     * row is read.
     */
    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getCarAttrName() {
        return carAttrName;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getWarnSeconds() {
        return warnSeconds;
    }

    public String getBegin_address() {
        return begin_address;
    }

    public String getEnd_address() {
        return end_address;
    }
}
