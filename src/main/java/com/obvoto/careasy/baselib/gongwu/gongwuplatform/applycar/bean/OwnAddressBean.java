package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * OwnAddressBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class OwnAddressBean implements Serializable {

    private String address;

    public String getAddress() {
        return address;
    }
}
