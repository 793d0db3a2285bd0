package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

/**
 * ComonnUsedAddressBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class ComonnUsedAddressBean implements Serializable {

    private String address;
    private String ownAddressId;
    private String sysAddressId;

    public String getSysAddressId() {
        return sysAddressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOwnAddressId() {
        return ownAddressId;
    }

    public void setOwnAddressId(String ownAddressId) {
        this.ownAddressId = ownAddressId;
    }
}
