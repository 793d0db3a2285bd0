/*
 * Pairs the list of finance modes to choose from with a tax rate kept as a String. Both are stored
 * by reference and are null until set.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;

import java.util.List;

public class ChageUnitInfos {

    private List<FinanceModeBean> financeModeList;
    private String taxRate;

    public List<FinanceModeBean> getFinanceModeList() {
        return financeModeList;
    }

    public void setFinanceModeList(List<FinanceModeBean> financeModeList) {
        this.financeModeList = financeModeList;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }
}
