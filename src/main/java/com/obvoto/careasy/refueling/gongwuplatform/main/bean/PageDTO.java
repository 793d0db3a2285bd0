/*
 * Carries one page of results: the items as a List of T and the total count, which is held as a
 * String and so needs parsing before any arithmetic.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.io.Serializable;
import java.util.List;

public class PageDTO<T> implements Serializable {
    private List<T> list;
    private String totleCount;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getTotleCount() {
        return totleCount;
    }

    public void setTotleCount(String totleCount) {
        this.totleCount = totleCount;
    }
}
