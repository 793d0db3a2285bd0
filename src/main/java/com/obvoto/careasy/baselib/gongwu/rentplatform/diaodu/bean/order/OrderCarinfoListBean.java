/*
 * Holds one car line of an order as read-only strings: plate, car type with its id, and brand and
 * model with counts. It is serializable so it can be passed whole between screens.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order;

import java.io.Serializable;

/**
 * OrderCarinfoListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderCarinfoListBean implements Serializable {

    /**
     * There are no setters, so nothing in this class fills these fields, and each one is null
     * until something outside sets it.
     */
    private String carNo;
    private String cartypeName;
    private String cartypeNum;
    private String brandName;
    private String modelName;
    private String modelNum;
    private String cartypeId;

    public String getCarNo() {
        return carNo;
    }

    public String getCartypeName() {
        return cartypeName;
    }

    public String getCartypeNum() {
        return cartypeNum;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNum() {
        return modelNum;
    }

    public String getCartypeId() {
        return cartypeId;
    }
}
