/*
 * Wraps a list of UserUnitBean entries in one Serializable object. The list is null until set and
 * is returned by reference.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import java.io.Serializable;
import java.util.List;

public class UserUnitListBean implements Serializable{


    private List<UserUnitBean> list;

    public List<UserUnitBean> getList() {
        return list;
    }

    public void setList(List<UserUnitBean> list) {
        this.list = list;
    }
}
