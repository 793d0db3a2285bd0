package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * CarTypeBaseDTO: data as the server sends it (JSON field names) and as the screens read it.
 */
public class CarTypeBaseDTO implements Serializable {

    private String carTypeId;
    private String typeName;
    private String seatNum;

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSeatNum() {
        return seatNum;
    }
}
