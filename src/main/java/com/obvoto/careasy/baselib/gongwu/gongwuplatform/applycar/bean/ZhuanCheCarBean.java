package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ZhuanCheCarBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class ZhuanCheCarBean implements Serializable {

    private String carNo;
    private String carId;
    private String currentWatch;
    private String status;

    public String getCarNo() {
        return carNo;
    }

    public String getCarId() {
        return carId;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public String getStatus() {
        return status;
    }
}
