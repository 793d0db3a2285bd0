package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * A car number as the car number picker lists it and hands back (JSON in the "car_no" result).
 */
public class CarNoBean implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
