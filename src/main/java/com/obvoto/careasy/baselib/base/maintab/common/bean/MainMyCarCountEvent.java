/*
 * Serializable bean that holds four counts as strings, each null until set, with a no-argument
 * constructor and one getter and setter per field.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

import java.io.Serializable;

public class MainMyCarCountEvent implements Serializable {
    public MainMyCarCountEvent() {
    }

    /**
     * Counts are kept as String rather than numbers, so readers must parse them and handle null or
     * non-numeric text.
     */
    private String count;
    private String checkCount;
    private String bidCount;
    private String acceptCount;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getBidCount() {
        return bidCount;
    }

    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }

    public String getAcceptCount() {
        return acceptCount;
    }

    public void setAcceptCount(String acceptCount) {
        this.acceptCount = acceptCount;
    }
}
