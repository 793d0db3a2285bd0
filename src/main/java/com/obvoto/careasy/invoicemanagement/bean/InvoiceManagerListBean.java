/*
 * Holds one invoice application as the apply list service returns it: who applied, who issued the
 * invoice, its content, tax and bank details, its status, and the orders it covers. The list
 * fragments read a List of these from the page JSON through JsonUtils.fromJson with a Gson
 * TypeToken, then pass it to the list adapter. Values are only stored and returned; nothing is
 * checked or converted here.
 */
package com.obvoto.careasy.invoicemanagement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance, with its order list, can go through Java serialization;
 * each value held in its fields must itself be serializable for that to succeed.
 */
public class InvoiceManagerListBean implements Serializable {
    /**
     *发票申请ID
     */
    private String applyId;

    /**
     *申请单号
     */
    private String applySn;

    /**
     *申请单位id
     */
    private String applyOrganId;

    /**
     * 申请单位
     */
    private String applyOrganName;

    /**
     * 申请人id
     */
    private String applyUserId;

    /**
     * 申请人
     */
    private String applyUserName;

    /**
     * 申请人类型
     */
    private String applyUserType;

    /**
     * 申请时间
     */
    private String applyTime;

    /**
     * 开票时间
     */
    private String makeInvoiceTime;

    /**
     * 开票人
     */
    private String makeInvoiceUserName;

    /**
     * 开票单位id
     */
    private String makeInvoiceOrganId;

    /**
     *开票单位
     */
    private String makeInvoiceOrganName;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票内容
     */
    private String invoiceContent;


    /**
     * 发票商品编码
     */
    private String invoiceCommodityCode;

    /**
     * 发票商品名称
     */
    private String invoiceCommodity;

    /**
     * 发票商品类别
     */
    private String commodityCategoryName;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 金额
     */
    private double amountMoney;

    /**
     * 税额
     */
    private Object taxMoney;

    /**
     * 名称类型
     */
    private String aptitudeTitleType;

    /**
     * 营业资质title
     */
    private String aptitudeTitle;

    /**
     * 营业资质单位名称
     */
    private String aptitudeOrganName;

    /**
     * 统一社会信用代码/纳税人识别号
     */
    private String identifyNumber;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 开户银行
     */
    private String bankName;

    /**
     * 注册电话
     */
    private String registPhone;

    /**
     * 注册地址
     */
    private String registAddress;

    /**
     * 开票状态
     * ALREADEINVOICE：已开票
     */
    private String invoiceStatus;

    /**
     * Orders covered by this application. It has no initial value, so it is null until the parser
     * or the setter assigns it, and callers must check before iterating.
     */
    private List<InvoiceApplyOrderListBean> invoiceApplyOrderList;

    /**
     * Like every String field here, this is null until something assigns it.
     */
    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyOrganId() {
        return applyOrganId;
    }

    public void setApplyOrganId(String applyOrganId) {
        this.applyOrganId = applyOrganId;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public void setApplyOrganName(String applyOrganName) {
        this.applyOrganName = applyOrganName;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserType() {
        return applyUserType;
    }

    public void setApplyUserType(String applyUserType) {
        this.applyUserType = applyUserType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getMakeInvoiceTime() {
        return makeInvoiceTime;
    }

    public void setMakeInvoiceTime(String makeInvoiceTime) {
        this.makeInvoiceTime = makeInvoiceTime;
    }

    public String getMakeInvoiceUserName() {
        return makeInvoiceUserName;
    }

    public void setMakeInvoiceUserName(String makeInvoiceUserName) {
        this.makeInvoiceUserName = makeInvoiceUserName;
    }

    public String getMakeInvoiceOrganId() {
        return makeInvoiceOrganId;
    }

    public void setMakeInvoiceOrganId(String makeInvoiceOrganId) {
        this.makeInvoiceOrganId = makeInvoiceOrganId;
    }

    public String getMakeInvoiceOrganName() {
        return makeInvoiceOrganName;
    }

    public void setMakeInvoiceOrganName(String makeInvoiceOrganName) {
        this.makeInvoiceOrganName = makeInvoiceOrganName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceCommodityCode() {
        return invoiceCommodityCode;
    }

    public void setInvoiceCommodityCode(String invoiceCommodityCode) {
        this.invoiceCommodityCode = invoiceCommodityCode;
    }

    public String getInvoiceCommodity() {
        return invoiceCommodity;
    }

    public void setInvoiceCommodity(String invoiceCommodity) {
        this.invoiceCommodity = invoiceCommodity;
    }

    public String getCommodityCategoryName() {
        return commodityCategoryName;
    }

    public void setCommodityCategoryName(String commodityCategoryName) {
        this.commodityCategoryName = commodityCategoryName;
    }

    /**
     * The rate is kept as text exactly as received; nothing here parses it into a number.
     */
    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * A primitive double, so a missing amount reads as 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    public double getAmountMoney() {
        return amountMoney;
    }

    /**
     * Takes the value as given; no rounding or sign check is done.
     */
    public void setAmountMoney(double amountMoney) {
        this.amountMoney = amountMoney;
    }

    /**
     * Typed Object, so the value is whatever the JSON reader produced for this key, for example a
     * number or a string; callers must test its type before doing arithmetic or showing it.
     */
    public Object getTaxMoney() {
        return taxMoney;
    }

    /**
     * Accepts any object; it must be serializable for the enclosing Serializable bean to
     * serialize.
     */
    public void setTaxMoney(Object taxMoney) {
        this.taxMoney = taxMoney;
    }

    public String getAptitudeTitleType() {
        return aptitudeTitleType;
    }

    public void setAptitudeTitleType(String aptitudeTitleType) {
        this.aptitudeTitleType = aptitudeTitleType;
    }

    public String getAptitudeTitle() {
        return aptitudeTitle;
    }

    public void setAptitudeTitle(String aptitudeTitle) {
        this.aptitudeTitle = aptitudeTitle;
    }

    public String getAptitudeOrganName() {
        return aptitudeOrganName;
    }

    public void setAptitudeOrganName(String aptitudeOrganName) {
        this.aptitudeOrganName = aptitudeOrganName;
    }

    public String getIdentifyNumber() {
        return identifyNumber;
    }

    public void setIdentifyNumber(String identifyNumber) {
        this.identifyNumber = identifyNumber;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRegistPhone() {
        return registPhone;
    }

    public void setRegistPhone(String registPhone) {
        this.registPhone = registPhone;
    }

    public String getRegistAddress() {
        return registAddress;
    }

    public void setRegistAddress(String registAddress) {
        this.registAddress = registAddress;
    }

    /**
     * The list fragments ask the service for status ALREADEINVOICE, but this getter just returns
     * the text as received, with no check against that value.
     */
    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<InvoiceApplyOrderListBean> getInvoiceApplyOrderList() {
        return invoiceApplyOrderList;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list are seen
     * here too.
     */
    public void setInvoiceApplyOrderList(List<InvoiceApplyOrderListBean> invoiceApplyOrderList) {
        this.invoiceApplyOrderList = invoiceApplyOrderList;
    }

    /**
     * One order linked to the application. Being a static nested class, it needs no outer instance
     * and can be built on its own; it is Serializable so the outer bean's list serializes with it.
     */
    public static class InvoiceApplyOrderListBean implements Serializable {
        // 发票申请订单Id
        private String invoiceApplyOrderId;

        // 经费单Id
        private String financeUseCarOrderFeeId;

        // 订单ID
        private String financeUseCarOrderId;

        // 发票申请ID
        private String applyId;

        // 订单ID
        private String orderId;

        // 订单编号
        private String orderSn;

        /**
         * Every field of this class is a String with no default, so each getter returns null for a
         * value never set.
         */
        public String getInvoiceApplyOrderId() {
            return invoiceApplyOrderId;
        }

        public void setInvoiceApplyOrderId(String invoiceApplyOrderId) {
            this.invoiceApplyOrderId = invoiceApplyOrderId;
        }

        public String getFinanceUseCarOrderFeeId() {
            return financeUseCarOrderFeeId;
        }

        public void setFinanceUseCarOrderFeeId(String financeUseCarOrderFeeId) {
            this.financeUseCarOrderFeeId = financeUseCarOrderFeeId;
        }

        /**
         * Held apart from orderId below; the two are stored independently, and nothing here keeps
         * them in step.
         */
        public String getFinanceUseCarOrderId() {
            return financeUseCarOrderId;
        }

        public void setFinanceUseCarOrderId(String financeUseCarOrderId) {
            this.financeUseCarOrderId = financeUseCarOrderId;
        }

        /**
         * Repeats an application id inside each order; nothing ties it to the enclosing bean's
         * applyId, so the two can differ if the data does.
         */
        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * The class has no equals or hashCode, so two orders with the same ids still compare as
         * different objects.
         */
        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }
    }
}
