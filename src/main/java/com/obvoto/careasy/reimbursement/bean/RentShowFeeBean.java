/*
 * Carries one fee entry as strings plus two FeeTypeBean sub-objects, in the shape Gson reads from
 * and writes to JSON. Each field's name is its JSON key, except classX. Beyond getters, setters
 * and toString there is no logic: values are stored exactly as given, and amounts, ids and
 * timestamps stay unparsed strings. Both this class and FeeTypeBean implement Serializable, so a
 * whole instance can also go through Java serialization.
 */
package com.obvoto.careasy.reimbursement.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RentShowFeeBean implements Serializable {

    private String cnfDesc;
    /**
     * confType and feeType share the FeeTypeBean type but are separate fields with separate JSON
     * keys. Setting one never fills the other.
     */
    private FeeTypeBean confType;
    private String driverReimbursementCnfId;
    private String orderCarFeeInvoiceNum;
    private String orderCarReimbursementFee;
    /**
     * baseFee, fee, overHourFee and overMileFee are strings, so no arithmetic happens here. A
     * caller adding them must parse each one and decide what null or empty text means.
     */
    private String baseFee;
    /**
     * class is a Java keyword and cannot name a field, so the JSON key "class" is bound to classX
     * through this annotation. Renaming the field is harmless, but changing the annotation value
     * breaks the mapping.
     */
    @SerializedName("class")
    private String classX;
    /**
     * dateCreated and lastUpdated are kept as received text; no date format is assumed or checked.
     */
    private String dateCreated;
    private String fee;
    private String feeDesc;
    private String feeJson;
    private FeeTypeBean feeType;
    private String fromOrganId;
    private String lastUpdated;
    private String note;
    private String orderCarFeeId;
    private String orderCarId;
    private String orderId;
    private String orderSn;
    private String overHourFee;
    private String overMileFee;

    public String getOrderCarReimbursementFee() {
        return orderCarReimbursementFee;
    }

    public void setOrderCarReimbursementFee(String orderCarReimbursementFee) {
        this.orderCarReimbursementFee = orderCarReimbursementFee;
    }

    public String getOrderCarFeeInvoiceNum() {
        return orderCarFeeInvoiceNum;
    }

    public void setOrderCarFeeInvoiceNum(String orderCarFeeInvoiceNum) {
        this.orderCarFeeInvoiceNum = orderCarFeeInvoiceNum;
    }

    public String getCnfDesc() {
        return cnfDesc;
    }

    public void setCnfDesc(String cnfDesc) {
        this.cnfDesc = cnfDesc;
    }

    public FeeTypeBean getConfType() {
        return confType;
    }

    public void setConfType(FeeTypeBean confType) {
        this.confType = confType;
    }

    public String getDriverReimbursementCnfId() {
        return driverReimbursementCnfId;
    }

    public void setDriverReimbursementCnfId(String driverReimbursementCnfId) {
        this.driverReimbursementCnfId = driverReimbursementCnfId;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }

    public String getFeeJson() {
        return feeJson;
    }

    public void setFeeJson(String feeJson) {
        this.feeJson = feeJson;
    }

    public FeeTypeBean getFeeType() {
        return feeType;
    }

    public void setFeeType(FeeTypeBean feeType) {
        this.feeType = feeType;
    }


    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderCarFeeId() {
        return orderCarFeeId;
    }

    public void setOrderCarFeeId(String orderCarFeeId) {
        this.orderCarFeeId = orderCarFeeId;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOverHourFee() {
        return overHourFee;
    }

    public void setOverHourFee(String overHourFee) {
        this.overHourFee = overHourFee;
    }

    public String getOverMileFee() {
        return overMileFee;
    }

    public void setOverMileFee(String overMileFee) {
        this.overMileFee = overMileFee;
    }

    @Override
    public String toString() {
        // Prints only baseFee through overMileFee. cnfDesc, confType, driverReimbursementCnfId,
        // orderCarFeeInvoiceNum and orderCarReimbursementFee are left out, so logs of this object
        // will not show them. Null strings print inside the quotes, as baseFee='null'. feeType
        // prints through FeeTypeBean.toString, or as null.
        return "RentShowFeeBean{" +
                "baseFee='" + baseFee + '\'' +
                ", classX='" + classX + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", fee='" + fee + '\'' +
                ", feeDesc='" + feeDesc + '\'' +
                ", feeJson='" + feeJson + '\'' +
                ", feeType=" + feeType +
                ", fromOrganId='" + fromOrganId + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", note='" + note + '\'' +
                ", orderCarFeeId='" + orderCarFeeId + '\'' +
                ", orderCarId='" + orderCarId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", overHourFee='" + overHourFee + '\'' +
                ", overMileFee='" + overMileFee + '\'' +
                '}';
    }

    /**
     * This two-string sub-object is used for both confType and feeType. It must stay Serializable
     * for an outer RentShowFeeBean holding one to serialize.
     */
    public static class FeeTypeBean implements Serializable{


        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // For enumType "A" and a null name, this yields FeeTypeBean{enumType='A',
            // name='null'}.
            return "FeeTypeBean{" +
                    "enumType='" + enumType + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
