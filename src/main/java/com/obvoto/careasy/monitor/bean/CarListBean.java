package com.obvoto.careasy.monitor.bean;

import java.io.Serializable;

/**
 * One organ or car found by the fleet monitor's search: its id (data), its text (value) and its kind (type: organ or car) and the car nature it is searched under (sign).
 */
public class CarListBean implements Serializable {
    private String data;
    private String value;
    private String type;
    private String sign;

    public String getData() {
        return data;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getSign() {
        return sign;
    }
}
