/*
 * Wraps one list of T items. The list is null until set, and the setter keeps the caller's list
 * itself.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;
import java.util.List;

public class CheckDTO<T> implements Serializable {
    private List<T> list;


    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

}
