package com.obvoto.careasy.establishmanage.bean;

import java.io.Serializable;

/**
 * One organ found by the organ search: its id (data) and its name (value).
 */
public class SuperviseOrganBean implements Serializable {
    private String data;
    private String value;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
