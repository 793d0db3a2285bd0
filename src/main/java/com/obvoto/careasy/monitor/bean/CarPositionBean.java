/*
 * Holds one car's latest reported position as read-only values: plate, time, place text, speed,
 * coordinates, heading, state, car sign and its recent GPS points. The class has no setters or
 * value constructor, so only reflection, such as a JSON library's field binding, can fill the
 * fields.
 */
package com.obvoto.careasy.monitor.bean;

import com.google.gson.JsonArray;
import java.io.Serializable;

/**
 * A car's latest position (singleCarPositionTimer's position list): place, time, speed, state and its recent GPS points.
 */
public class CarPositionBean implements Serializable {
    private String carno;
    private String time;
    private String location;
    private String speed;
    /**
     * Coordinates and speed are kept as String, unlike CarLocationBean's Double coordinates, so a
     * caller parses them before any arithmetic.
     */
    private String longitude;
    private String latitude;
    private String direction;
    private String status;
    private String carsign;
    /**
     * The GPS points stay an undecoded Gson JsonArray, and each reader picks out the elements
     * itself.
     */
    private JsonArray gpslist;

    public String getCarno() {
        return carno;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }

    public String getCarsign() {
        return carsign;
    }

    public JsonArray getGpslist() {
        return gpslist;
    }
}
