/*
 * Wraps a list of RentUserUnitBean; the setter keeps the given reference and the getter returns
 * that same list, possibly null.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 租车用车单位的bean
 */

public class RentUserUnitListBean implements Serializable {

    private List<RentUserUnitBean> list;

    public List<RentUserUnitBean> getList() {
        return list;
    }

    public void setList(List<RentUserUnitBean> list) {
        this.list = list;
    }
}
