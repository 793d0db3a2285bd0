/*
 * Pairs a label with a value for one display row; the two-argument constructor builds a row in one
 * step, while the empty one leaves both null until setters or deserialization fill them.
 */
package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;

/**
 * One label/value row of a detail screen (FindDetailCommonAdapter).
 */
public class KeyMapBean implements Serializable {

    private String key;
    private String value;

    public KeyMapBean() {
    }

    public KeyMapBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
