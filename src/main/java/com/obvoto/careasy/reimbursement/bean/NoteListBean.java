/*
 * Holds one fee note as the note list gives it, with every value kept as text except the select
 * flag. ReimbursementOtherFeeFragment receives one of these as its "bean" argument to edit a note,
 * reads its date, fee, invoice count and remark into the form, and sends feeNoteId back under the
 * same key so the server can match the note.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * A fee note (费用说明) of the driver, as the note list answers it.
 */
public class NoteListBean implements Serializable {

    /**
     * Sent back by the fragment as "feeNoteId"; when it is non-empty, importing calls the update
     * URL instead of the add URL.
     */
    private String feeNoteId;
    /**
     * The fragment writes "OTHER_FEE" under this same key for its own notes.
     */
    private String feeNoteType;
    private String configFeeItem;
    private String feeName;
    /**
     * Kept as the entered text, not parsed here, so a number's format is whatever the server or
     * the form produced.
     */
    private String fee;
    private String invoiceNum;
    /**
     * The fragment puts this straight into its date field, so an edited note passes the date check
     * without opening the picker again.
     */
    private String applyDate;
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    private String day;
    private String dayFee;
    private String remark;
    /**
     * A primitive, so it is false until set; the fragment does not send it in its request map.
     */
    private boolean select;

    public String getFeeNoteId() {
        return feeNoteId;
    }

    public void setFeeNoteId(String feeNoteId) {
        this.feeNoteId = feeNoteId;
    }

    public String getFeeNoteType() {
        return feeNoteType;
    }

    public void setFeeNoteType(String feeNoteType) {
        this.feeNoteType = feeNoteType;
    }

    public String getConfigFeeItem() {
        return configFeeItem;
    }

    public void setConfigFeeItem(String configFeeItem) {
        this.configFeeItem = configFeeItem;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayFee() {
        return dayFee;
    }

    public void setDayFee(String dayFee) {
        this.dayFee = dayFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named with "is" as the boolean accessor convention.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
