package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * UseAddressBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class UseAddressBean implements Serializable {

    private String ownAddressId;
    private String address;

    public String getOwnAddressId() {
        return ownAddressId;
    }

    public String getAddress() {
        return address;
    }
}
