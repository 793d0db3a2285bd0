/*
 * Pairs a name with a type string, set either through the two-argument constructor or through the
 * setters. The no-argument constructor leaves both fields null.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

public class PayWayBean {
    String mName;
    String mPayType;

    public PayWayBean() {
        super();
    }

    public PayWayBean(String name, String type) {
        super();
        this.mName = name;
        this.mPayType = type;

    }

    public String getName() {
        return mName;
    }

    public void setName(String payWayName) {
        this.mName = payWayName;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        this.mPayType = payType;
    }


}
