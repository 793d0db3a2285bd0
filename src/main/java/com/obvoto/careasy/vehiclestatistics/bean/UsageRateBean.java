/*
 * Pairs a time label string with a rate string, each held as-is through a getter and setter.
 */
package com.obvoto.careasy.vehiclestatistics.bean;

public class UsageRateBean {
    private String timeStr;
    private String rate;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
