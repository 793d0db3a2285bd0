package com.obvoto.careasy.vehiclestatistics.bean;

import java.util.List;

/**
 * The usage rate of a period (totalRate, in percent) with the rate of each of its days, weeks or
 * months (list).
 */
public class UsageRateModel {
    private String totalRate;
    private List<UsageRateBean> list;

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public List<UsageRateBean> getList() {
        return list;
    }

    public void setList(List<UsageRateBean> list) {
        this.list = list;
    }
}
