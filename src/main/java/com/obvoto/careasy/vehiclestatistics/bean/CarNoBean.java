package com.obvoto.careasy.vehiclestatistics.bean;

/**
 * A car's usage in the period: the days counted, the days it was used (counts) and its usage
 * rate (in percent).
 */
public class CarNoBean {
    private String carNo;
    private String totalDays;
    private String counts;
    private String rate;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
