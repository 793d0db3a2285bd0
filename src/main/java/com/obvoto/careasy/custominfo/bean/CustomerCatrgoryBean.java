package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;

/**
 * A customer category from the dictionary list; dicValue is the name shown.
 */
public class CustomerCatrgoryBean implements Serializable {

    private String dicValue;

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
