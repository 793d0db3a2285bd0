/*
 * Serializable holder for a total count and three per-status counts on the main tab, each kept as
 * a String with a plain getter and setter.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

public class MainTabUnReadMyCarCount extends Object implements Serializable {
    private String count;//全部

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

    /**
     * Counts are text, so a string comparison ranks "10" below "9"; parse them before comparing or
     * summing.
     */
    private String  checkCount;//待审核
    private String  bidCount;
    private String acceptCount;//待接车

}
