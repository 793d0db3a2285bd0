package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A way of bringing the car to the factory: its label and the value sent to the server.
 */
public class WeiBaoArriveTypeBean implements Serializable {

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
