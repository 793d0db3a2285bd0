/*
 * Holds one over-speed row as read-only strings. Lacking setters and a constructor, its fields
 * receive values only from a reader that fills fields directly, such as a JSON or serialization
 * reader.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * An over-speed (or fatigue) warning row of the rental and supervision warning lists.
 */
public class SpeedAlarmBean implements Serializable {

    private String carNo;
    private String organName;
    private String time;
    private String address;
    /**
     * speed and roadUpperSpeed are strings, so comparing them needs a number parse first.
     */
    private String speed;
    private String roadUpperSpeed;
    private String roadType;

    public String getCarNo() {
        return carNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getSpeed() {
        return speed;
    }

    public String getRoadUpperSpeed() {
        return roadUpperSpeed;
    }

    public String getRoadType() {
        return roadType;
    }
}
