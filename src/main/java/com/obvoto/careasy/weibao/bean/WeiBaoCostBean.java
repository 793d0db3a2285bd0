/*
 * Carries one cost line as seven text fields with getters and setters. It does no arithmetic, so
 * cost is whatever was set and is never worked out here from price, count or rebate.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A repair item, part or other fee of a quote as the server lists it: amounts are text.
 */
public class WeiBaoCostBean implements Serializable {

    private String name;
    private String workTime;
    /**
     * Price, count, rebate and cost are all strings and may be null or non-numeric, so any sum
     * over lines must parse them and handle failure itself.
     */
    private String price;
    private String count;
    private String rebate;
    private String rebateNote;
    private String cost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getRebateNote() {
        return rebateNote;
    }

    public void setRebateNote(String rebateNote) {
        this.rebateNote = rebateNote;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
