/*
 * Holds the option lists that other response models share through their backEnum field, so that
 * codes can be shown with their descriptions. Each list holds NameDesBean entries and is reached
 * only through its getter and setter.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.util.List;

public class BackEnum {

    /**
     * No field is initialised, so a getter returns null until its setter runs or a deserializer
     * fills it. Callers must check for null before iterating.
     */
    private List<NameDesBean> payTypeList;//支付方式
    private List<NameDesBean> oilTypeList;//油品类型
    private List<NameDesBean> statusList;//审核状态
    private List<NameDesBean> oilReasonList;//加油原因
    private List<NameDesBean> oilLogContentList;//审核时的审核信息

    public List<NameDesBean> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<NameDesBean> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public List<NameDesBean> getOilTypeList() {
        return oilTypeList;
    }

    public void setOilTypeList(List<NameDesBean> oilTypeList) {
        this.oilTypeList = oilTypeList;
    }

    public List<NameDesBean> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<NameDesBean> statusList) {
        this.statusList = statusList;
    }

    public List<NameDesBean> getOilReasonList() {
        return oilReasonList;
    }

    public void setOilReasonList(List<NameDesBean> oilReasonList) {
        this.oilReasonList = oilReasonList;
    }

    public List<NameDesBean> getOilLogContentList() {
        return oilLogContentList;
    }

    public void setOilLogContentList(List<NameDesBean> oilLogContentList) {
        this.oilLogContentList = oilLogContentList;
    }
}
