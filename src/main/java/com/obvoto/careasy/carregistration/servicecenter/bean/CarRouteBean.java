/*
 * Holds the working state of one car's route entry. That state is the selected car, driver,
 * billing standard and finance mode; the display start and end times; the fee items, chosen fees
 * and tax rate; and the SupplementOrderCarBean being filled in. Nothing is calculated here, and
 * values are only stored and read back through paired getters and setters. Unlike several
 * neighbouring holders, it is not Serializable.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.BillingListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;

import java.util.List;
import java.util.Map;

public class CarRouteBean {

    private RentCarListBean mSelectedCar;
    private DiaoduDriverListBean mSelectedDriver;
    private BillingListBean mSelectedBilling;
    /**
     * Holds the FeeInfoBean with its fee JSON and per-category fee strings, and is null until
     * setFeeInfoBean runs.
     */
    private FeeInfoBean mFeeInfoBean;

    /**
     * Start and end times are kept here as display strings, separately from the startTime and
     * endTime values inside mOrderCarBean.
     */
    private String mShowStartTime;
    private String mShowEndTime;
    //费用项
    private List<FeeBean> mFeeBeanList;
    //计价方式
    private String mOverTimeFee = "null";
    /**
     * This field, mOverTimeFee just above and mOverMileFee below all start as the four-letter text
     * "null", not a null reference. A getter called before its setter therefore returns that text,
     * and a plain null check will not catch it.
     */
    private String mBaseFee = "null";
    private String mOverMileFee = "null";
    //计费规则中选择的记费模式
    private FinanceModeBean mFinanceModeBean;

    public RentCarListBean getSelectedCar() {
        return mSelectedCar;
    }

    public void setSelectedCar(RentCarListBean selectedCar) {
        mSelectedCar = selectedCar;
    }

    public DiaoduDriverListBean getSelectedDriver() {
        return mSelectedDriver;
    }

    public void setSelectedDriver(DiaoduDriverListBean selectedDriver) {
        mSelectedDriver = selectedDriver;
    }

    public BillingListBean getSelectedBilling() {
        return mSelectedBilling;
    }

    public void setSelectedBilling(BillingListBean selectedBilling) {
        mSelectedBilling = selectedBilling;
    }

    public String getShowStartTime() {
        return mShowStartTime;
    }

    public void setShowStartTime(String showStartTime) {
        mShowStartTime = showStartTime;
    }

    public String getShowEndTime() {
        return mShowEndTime;
    }

    public void setShowEndTime(String showEndTime) {
        mShowEndTime = showEndTime;
    }

    public List<FeeBean> getFeeBeanList() {
        return mFeeBeanList;
    }

    public void setFeeBeanList(List<FeeBean> feeBeanList) {
        this.mFeeBeanList = feeBeanList;
    }

    public FinanceModeBean getFinanceModeBean() {
        return mFinanceModeBean;
    }

    public void setFinanceModeBean(FinanceModeBean financeModeBean) {
        mFinanceModeBean = financeModeBean;
    }

    public FeeInfoBean getFeeInfoBean() {
        return mFeeInfoBean;
    }

    public void setFeeInfoBean(FeeInfoBean feeInfoBean) {
        mFeeInfoBean = feeInfoBean;
    }

    public String getOverTimeFee() {
        return mOverTimeFee;
    }

    public void setOverTimeFee(String overTimeFee) {
        this.mOverTimeFee = overTimeFee;
    }

    public String getBaseFee() {
        return mBaseFee;
    }

    public void setBaseFee(String baseFee) {
        this.mBaseFee = baseFee;
    }

    public String getOverMileFee() {
        return mOverMileFee;
    }

    public void setOverMileFee(String overMileFee) {
        this.mOverMileFee = overMileFee;
    }

    //补录提交材料
    SupplementOrderCarBean mOrderCarBean;

    /**
     * The mOrderCarBean field just above has default access, so code in this package can also
     * reach it without this getter or setter.
     */
    public SupplementOrderCarBean getOrderCarBean() {
        return mOrderCarBean;
    }

    public void setOrderCarBean(SupplementOrderCarBean orderCarBean) {
        mOrderCarBean = orderCarBean;
    }

    /**
     * Holds the tax rate as entered, kept as a String with no parsing or range check here.
     */
    private String mInputTaxRate;

    public String getInputTaxRate() {
        return mInputTaxRate;
    }

    public void setInputTaxRate(String inputTaxRate) {
        mInputTaxRate = inputTaxRate;
    }

    //选中的费用
    private Map<String, String> mSelectedFeeMap;

    /**
     * Returns the stored map itself, so edits made through it change this bean's state. It is null
     * until setSelectedFeeMap runs.
     */
    public Map<String, String> getSelectedFeeMap() {
        return mSelectedFeeMap;
    }

    public void setSelectedFeeMap(Map<String, String> selectedFeeMap) {
        mSelectedFeeMap = selectedFeeMap;
    }
}
