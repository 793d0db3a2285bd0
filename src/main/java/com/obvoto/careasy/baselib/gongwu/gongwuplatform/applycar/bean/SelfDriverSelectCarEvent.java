/*
 * Serializable bundle of a CarTypeBean.brandModelListBean, a total-mileage string and a person
 * flag. Serializing this object also serializes data, which fails at runtime unless that object's
 * class is serializable.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class SelfDriverSelectCarEvent implements Serializable{

    private CarTypeBean.brandModelListBean data;
    private String totalMile;
    /**
     * False by default; the isPerson/setPerson accessors expose it as the bean property person.
     */
    private boolean isPerson;

    public CarTypeBean.brandModelListBean getData() {
        return data;
    }

    public void setData(CarTypeBean.brandModelListBean data) {
        this.data = data;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public boolean isPerson() {
        return isPerson;
    }

    public void setPerson(boolean person) {
        isPerson = person;
    }
}
