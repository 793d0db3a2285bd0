/*
 * Holds one package as text amounts plus two lists of WeiBaoCostBean lines, one for categories and
 * one for auto parts. Its price, rebate and cost are set on their own and are not summed from the
 * lists here.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A quoted maintenance package: its own amounts and the items and parts it wraps.
 */
public class WeiBaoWrapBean implements Serializable {

    private String name;
    private String price;
    private String rebate;
    private String cost;
    /**
     * Both lists are null until set and are stored and returned as the same reference, so changes
     * to a returned list change this package.
     */
    private List<WeiBaoCostBean> categoryList;
    private List<WeiBaoCostBean> autopartList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public List<WeiBaoCostBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<WeiBaoCostBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<WeiBaoCostBean> getAutopartList() {
        return autopartList;
    }

    public void setAutopartList(List<WeiBaoCostBean> autopartList) {
        this.autopartList = autopartList;
    }
}
