package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;

/**
 * A way of following up a customer (visit, call, ...): value is the code kept with a follow-up,
 * text the name shown.
 */
public class CustomerFollowUpTypeBean implements Serializable {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
