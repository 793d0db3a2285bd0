/*
 * Carries one application row of a review list: its ids, order number, organ, requested area,
 * creation time, status code and workflow task fields. Several field names match
 * CheckDetailBeans.ApplyOrderDetailBean, but the two classes are separate, so a change to one does
 * not reach the other. Because it is Serializable, a row can be put into an Intent extra.
 */
package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;

/**
 * One office-room application waiting for (or past) the reviewer's check, as the review lists
 * receive it: the application, its workflow task and its status code.
 */
public class OfficeUnCheckBeans implements Serializable {

    private String officeApplyId;
    private String orderNo;
    private String organName;
    /**
     * A whole-number area; like status, it reads 0 when never set.
     */
    private int applyArea;
    /**
     * Creation time kept as text; nothing here parses it.
     */
    private String dateCreated;
    private int status;
    private String procInstId;
    private String taskId;
    private String formKey;

    public String getOfficeApplyId() {
        return officeApplyId;
    }

    public void setOfficeApplyId(String officeApplyId) {
        this.officeApplyId = officeApplyId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public int getApplyArea() {
        return applyArea;
    }

    public void setApplyArea(int applyArea) {
        this.applyArea = applyArea;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }
}
