/*
 * Holds one service-centre over-speed row as read-only strings, with snake_case field names apart
 * from carSign. No setters or constructor assign the fields, so only a reader that fills fields
 * directly gives them values.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

/**
 * An over-speed warning row of the service centre list.
 */
public class SCSpeedAlarmBean implements Serializable {

    private String car_no;
    private String begin_time;
    private String end_time;
    /**
     * The warning duration is kept as text, so any arithmetic needs a number parse first.
     */
    private String warn_seconds;
    private String begin_address;
    private String end_address;
    private String carSign;
    private String speed;
    /**
     * speed and max_speed are strings as well, so comparing them also needs parsing.
     */
    private String max_speed;

    public String getCar_no() {
        return car_no;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getWarn_seconds() {
        return warn_seconds;
    }

    public String getBegin_address() {
        return begin_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getCarSign() {
        return carSign;
    }

    public String getSpeed() {
        return speed;
    }

    public String getMax_speed() {
        return max_speed;
    }
}
