/*
 * Holds two free-text remarks, one on car use and one on dispatch, each stored and returned as
 * given through its getter and setter; both start null.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start;

public class RemarkMapBean {
    private String useCarRemark;
    private String dispachRemark;



    public String getUseCarRemark() {
        return useCarRemark;
    }

    public void setUseCarRemark(String useCarRemark) {
        this.useCarRemark = useCarRemark;
    }

    public String getDispachRemark() {
        return dispachRemark;
    }

    public void setDispachRemark(String dispachRemark) {
        this.dispachRemark = dispachRemark;
    }


}
