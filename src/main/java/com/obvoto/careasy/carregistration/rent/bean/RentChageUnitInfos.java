/*
 * Pairs a list of finance modes with a tax rate held as text. Both start null, and the setters
 * store what they are given with no copy or check.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;

import java.util.List;

public class RentChageUnitInfos {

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
