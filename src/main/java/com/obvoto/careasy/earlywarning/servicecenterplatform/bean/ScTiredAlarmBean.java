/*
 * Serializable record of one fatigue-driving alarm, covering a begin point and an end point of the
 * tired stretch. Every field, including coordinates, timestamps and the duration, is held as a
 * String, so callers must parse values before comparing them or doing arithmetic.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

/**
 * 疲劳驾驶实体
 */

public class ScTiredAlarmBean implements Serializable {

    private String car_no;
    private String begin_address;
    private String begin_time;
    /**
     * Only the end point carries latitude and longitude; the begin point is known by address and
     * time alone.
     */
    private String end_address;
    private String end_latitude;
    private String end_longitude;
    private String end_time;
    /**
     * Alarm length in seconds as text; parse it before summing or converting, e.g. "5400" is 90
     * minutes.
     */
    private String warn_seconds;
    private String typeName;
    /**
     * Named in camelCase, while the location and time fields above use snake_case.
     */
    private String carSign;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getBegin_address() {
        return begin_address;
    }

    public void setBegin_address(String begin_address) {
        this.begin_address = begin_address;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }

    public String getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWarn_seconds() {
        return warn_seconds;
    }

    public void setWarn_seconds(String warn_seconds) {
        this.warn_seconds = warn_seconds;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }
}
