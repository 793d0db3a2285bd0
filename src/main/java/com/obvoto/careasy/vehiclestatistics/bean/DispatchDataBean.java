/*
 * Carries a date range's dispatch summary as strings: total, dispatched and remaining car numbers,
 * the start and end day, and a rate, with plain accessors and no validation.
 */
package com.obvoto.careasy.vehiclestatistics.bean;

public class DispatchDataBean {
    /**
     * DispatchStatisticsFragment reads totalCarNum, outCarNum and leftCarNum, treats empty values
     * as "0" and parses them with BigDecimal, so non-numeric text here makes its display fall back
     * to zeros.
     */
    private String totalCarNum;
    private String outCarNum;
    private String leftCarNum;
    private String startDay;
    private String endDay;
    private String rate;

    public String getOutCarNum() {
        return outCarNum;
    }

    public void setOutCarNum(String outCarNum) {
        this.outCarNum = outCarNum;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getLeftCarNum() {
        return leftCarNum;
    }

    public void setLeftCarNum(String leftCarNum) {
        this.leftCarNum = leftCarNum;
    }

    public String getTotalCarNum() {
        return totalCarNum;
    }

    public void setTotalCarNum(String totalCarNum) {
        this.totalCarNum = totalCarNum;
    }
}
