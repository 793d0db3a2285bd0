package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * OrderAddressBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderAddressBean implements Serializable {

    private String address;

    public String getAddress() {
        return address;
    }
}
