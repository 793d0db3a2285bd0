package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start;

import java.io.Serializable;

/**
 * DownOrderAddressDTO: as the server sends it (JSON field names) and as the screens read it.
 */
public class DownOrderAddressDTO implements Serializable {

    private String address;

    public String getAddress() {
        return address;
    }
}
