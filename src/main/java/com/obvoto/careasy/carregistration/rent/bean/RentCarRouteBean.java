/*
 * Holds the pricing and selection state for one rent-car route: three fee strings, a finance mode,
 * fee info, a fee list, display times, the chosen billing, car and driver, a tax rate as text, a
 * map of selected fees and a supplement order car. All access is through plain getters and setters
 * that store and return references without copying or checking. Only the three fee strings have a
 * start value; every other field starts null.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;

import java.util.List;
import java.util.Map;

public class RentCarRouteBean {
    /**
     * These three start as the four-letter text "null", not a null reference. Before a setter
     * runs, getBaseFee returns "null" and a check such as value == null is false, so code testing
     * for an unset fee has to compare the text as well.
     */
    private String mOverTimeFee = "null";
    private String mBaseFee = "null";
    private String mOverMileFee = "null";

    private FinanceModeBean mFinanceModeBean;
    private RentFeeInfoBean mFeeInfoBean;
    /**
     * The fee list and the fee info are separate fields, and setting one does not fill or update
     * the other.
     */
    private List<FeeBean> mFeeBeanList;

    private String mShowStartTime;
    private String mShowEndTime;

    private BillingListBean mSelectedBilling;
    private RentCarListBean mSelectedCar;
    private DiaoduDriverListBean mSelectedDriver;

    /**
     * The tax rate is kept as text, so any string passed in is stored unchanged, with no
     * conversion or range check here.
     */
    private String mInputTaxRate;

    /**
     * The setter keeps the caller's map itself, so entries put into that map later are seen
     * through getSelectedFeeMap.
     */
    private Map<String, String> mSelectedFeeMap;
    /**
     * Unlike the other fields this one is package-private, so code in this package can read or
     * replace it without the accessors.
     */
    RentSupplementOrderCarBean mOrderCarBean;

    public RentCarListBean getSelectedCar() {
        return mSelectedCar;
    }

    public void setSelectedCar(RentCarListBean mSelectedCar) {
        this.mSelectedCar = mSelectedCar;
    }

    public DiaoduDriverListBean getSelectedDriver() {
        return mSelectedDriver;
    }

    public void setSelectedDriver(DiaoduDriverListBean mSelectedDriver) {
        this.mSelectedDriver = mSelectedDriver;
    }

    public BillingListBean getSelectedBilling() {
        return mSelectedBilling;
    }

    public void setSelectedBilling(BillingListBean mSelectedBilling) {
        this.mSelectedBilling = mSelectedBilling;
    }

    public String getShowStartTime() {
        return mShowStartTime;
    }

    public void setShowStartTime(String mShowStartTime) {
        this.mShowStartTime = mShowStartTime;
    }

    public String getShowEndTime() {
        return mShowEndTime;
    }

    public void setShowEndTime(String mShowEndTime) {
        this.mShowEndTime = mShowEndTime;
    }

    public List<FeeBean> getFeeBeanList() {
        return mFeeBeanList;
    }

    public void setFeeBeanList(List<FeeBean> mFeeBeanList) {
        this.mFeeBeanList = mFeeBeanList;
    }

    public FinanceModeBean getFinanceModeBean() {
        return mFinanceModeBean;
    }

    public void setFinanceModeBean(FinanceModeBean mFinanceModeBean) {
        this.mFinanceModeBean = mFinanceModeBean;
    }

    public RentFeeInfoBean getFeeInfoBean() {
        return mFeeInfoBean;
    }

    public void setFeeInfoBean(RentFeeInfoBean mFeeInfoBean) {
        this.mFeeInfoBean = mFeeInfoBean;
    }

    public String getOverTimeFee() {
        return mOverTimeFee;
    }

    public void setOverTimeFee(String mOverTimeFee) {
        this.mOverTimeFee = mOverTimeFee;
    }

    public String getBaseFee() {
        return mBaseFee;
    }

    public void setBaseFee(String mBaseFee) {
        this.mBaseFee = mBaseFee;
    }

    public String getOverMileFee() {
        return mOverMileFee;
    }

    public void setOverMileFee(String mOverMileFee) {
        this.mOverMileFee = mOverMileFee;
    }
    public RentSupplementOrderCarBean getOrderCarBean() {
        return mOrderCarBean;
    }

    public void setOrderCarBean(RentSupplementOrderCarBean mOrderCarBean) {
        this.mOrderCarBean = mOrderCarBean;
    }

    public String getInputTaxRate() {
        return mInputTaxRate;
    }

    public void setInputTaxRate(String mInputTaxRate) {
        this.mInputTaxRate = mInputTaxRate;
    }

    public Map<String, String> getSelectedFeeMap() {
        return mSelectedFeeMap;
    }

    public void setSelectedFeeMap(Map<String, String> mSelectedFeeMap) {
        this.mSelectedFeeMap = mSelectedFeeMap;
    }
}
