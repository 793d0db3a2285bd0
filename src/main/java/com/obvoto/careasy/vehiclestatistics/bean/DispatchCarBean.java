package com.obvoto.careasy.vehiclestatistics.bean;

/**
 * A car in the dispatch ranking: how often it was sent out in the period and its dispatch rate
 * (in percent).
 */
public class DispatchCarBean {
    private String carNo;
    private String imgUrl;
    private String outCarCount;
    private String outCarRate;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutCarCount() {
        return outCarCount;
    }

    public void setOutCarCount(String outCarCount) {
        this.outCarCount = outCarCount;
    }

    public String getOutCarRate() {
        return outCarRate;
    }

    public void setOutCarRate(String outCarRate) {
        this.outCarRate = outCarRate;
    }
}
