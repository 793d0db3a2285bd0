package com.obvoto.careasy.personaltravel.order.bean;

import java.io.Serializable;

/**
 * The pay parameters the server sends for an order, with the order they are for (set by the caller).
 */
public class SelfPayOrderBean<T> implements Serializable {

    private String appId;
    private String notifyUr;
    private String merchantPrivateKey;
    private T data;

    public String getAppId() {
        return appId;
    }

    public String getNotifyUr() {
        return notifyUr;
    }

    public String getMerchantPrivateKey() {
        return merchantPrivateKey;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
