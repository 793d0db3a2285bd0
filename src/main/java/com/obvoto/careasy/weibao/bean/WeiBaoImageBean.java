package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * An image of a repair order.
 */
public class WeiBaoImageBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
