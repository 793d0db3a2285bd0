package com.obvoto.careasy.monitor.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One car on the fleet monitor map (allCarPositionTimer's position list): plate, place, state and whether it has a terminal (sn).
 */
public class CarLocationBean implements Serializable {
    private String carno;
    private Double latitude;
    private Double longitude;
    private String carStatus;
    private String status;
    private String direction;
    private String sn;
    private String sign;
    private String img;

    public String getCarno() {
        return carno;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getDirection() {
        return direction;
    }

    public String getSn() {
        return sn;
    }

    public String getSign() {
        return sign;
    }

    public String getImg() {
        return img;
    }

    /** A car is known by its plate, as the monitor's lists match cars: a later poll's position of a listed car equals it. */
    @Override
    public boolean equals(Object other) {
        return other instanceof CarLocationBean && Objects.equals(carno, ((CarLocationBean) other).carno);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(carno);
    }
}
