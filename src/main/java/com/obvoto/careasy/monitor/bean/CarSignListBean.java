package com.obvoto.careasy.monitor.bean;

import java.io.Serializable;

/**
 * A car nature (sign) to filter the fleet monitor by: its key and the text shown.
 */
public class CarSignListBean implements Serializable {
    private String key;
    private String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
