/*
 * Holds one car's entry in a reimbursement as string-typed properties with getters and setters,
 * plus a list of AddProjectBean fee items for that car. No method computes or checks anything.
 * Each accessor reads or writes one field, so a value such as carTotalFee is only what a caller
 * last set. The outer list holds AddProjectBean elements, not instances of the nested
 * DriverItemFeeAndDiyListBean. That nested class describes a fee-item row with looser, mostly
 * Object-typed fields.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes itemFeeAndDiyList and whatever object
 * driverItemFeeList holds. Both must be serializable themselves, or writing fails with
 * NotSerializableException.
 */
public class AddCarBean implements Serializable {

    private String carNo;
    private String carframeNo;
    private String applyId;
    /**
     * dateCreated and lastUpdated are kept as raw text, and nothing in this class parses,
     * validates or compares them.
     */
    private String dateCreated;
    private String lastUpdated;
    /**
     * Typed Object, so it accepts a value of any type, and a reader must cast what
     * getDriverItemFeeList returns without any check here.
     */
    private Object driverItemFeeList;
    /**
     * Stored as a string and never derived from itemFeeAndDiyList, so changing the list leaves
     * this total untouched until a caller sets it again.
     */
    private String carTotalFee;
    private String reimbursementCarId;
    private String carId;
    private List<AddProjectBean> itemFeeAndDiyList;

    public String getReimbursementCarId() {
        return reimbursementCarId;
    }

    public void setReimbursementCarId(String reimbursementCarId) {
        this.reimbursementCarId = reimbursementCarId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarframeNo() {
        return carframeNo;
    }

    public void setCarframeNo(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Object getDriverItemFeeList() {
        return driverItemFeeList;
    }

    public void setDriverItemFeeList(Object driverItemFeeList) {
        this.driverItemFeeList = driverItemFeeList;
    }

    public String getCarTotalFee() {
        return carTotalFee;
    }

    public void setCarTotalFee(String carTotalFee) {
        this.carTotalFee = carTotalFee;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * The getter and setter for itemFeeAndDiyList use the name driverItemFeeAndDiyList. Tools that
     * read getters see that property name, while tools that read fields see itemFeeAndDiyList.
     */
    public List<AddProjectBean> getDriverItemFeeAndDiyList() {
        return itemFeeAndDiyList;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * this bean and the reverse.
     */
    public void setDriverItemFeeAndDiyList(List<AddProjectBean> itemFeeAndDiyList) {
        this.itemFeeAndDiyList = itemFeeAndDiyList;
    }

    /**
     * Fee-item row whose fields are loosely typed: many are Object, so any value fits but readers
     * must cast. sortNo and fee are int, so an unset value reads as 0 rather than null. Its fields
     * resemble AddProjectBean's with different types, for example fee is int here and String
     * there.
     */
    public static class DriverItemFeeAndDiyListBean implements Serializable {

        private String itemFeeDiyId;
        private String feeItemName;
        private Object feeItem;
        private String dateCreated;
        private String lastUpdated;
        private int sortNo;
        private String requiredStatus;
        private String organId;
        private String feeType;
        private Object feeItemValue;
        private Object driverItemFeeId;
        private Object applyId;
        private Object reimbursementCarId;
        /**
         * An int holds whole numbers only, so a fractional amount such as 12.5 cannot be stored
         * here.
         */
        private int fee;
        private Object note;
        /**
         * num and invoiceNum are Object here, while AddProjectBean keeps both as String.
         */
        private Object num;
        private Object invoiceNum;

        public String getItemFeeDiyId() {
            return itemFeeDiyId;
        }

        public void setItemFeeDiyId(String itemFeeDiyId) {
            this.itemFeeDiyId = itemFeeDiyId;
        }

        public String getFeeItemName() {
            return feeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }

        public Object getFeeItem() {
            return feeItem;
        }

        public void setFeeItem(Object feeItem) {
            this.feeItem = feeItem;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public String getRequiredStatus() {
            return requiredStatus;
        }

        public void setRequiredStatus(String requiredStatus) {
            this.requiredStatus = requiredStatus;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public Object getFeeItemValue() {
            return feeItemValue;
        }

        public void setFeeItemValue(Object feeItemValue) {
            this.feeItemValue = feeItemValue;
        }

        public Object getDriverItemFeeId() {
            return driverItemFeeId;
        }

        public void setDriverItemFeeId(Object driverItemFeeId) {
            this.driverItemFeeId = driverItemFeeId;
        }

        public Object getApplyId() {
            return applyId;
        }

        public void setApplyId(Object applyId) {
            this.applyId = applyId;
        }

        public Object getReimbursementCarId() {
            return reimbursementCarId;
        }

        public void setReimbursementCarId(Object reimbursementCarId) {
            this.reimbursementCarId = reimbursementCarId;
        }

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public Object getNum() {
            return num;
        }

        public void setNum(Object num) {
            this.num = num;
        }

        public Object getInvoiceNum() {
            return invoiceNum;
        }

        public void setInvoiceNum(Object invoiceNum) {
            this.invoiceNum = invoiceNum;
        }
    }
}
