/*
 * Holds one application's detail in three parts: the application with its attachment files, the
 * review-history entries and the allocation plan. Every class here implements Serializable, so a
 * whole detail can be written into an Intent extra or Bundle, provided the lists it holds are
 * serializable too. The plan type extends CheckListDetailBeans.AllocatePlanBean, so code written
 * for that plan also accepts this one.
 */
package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one office-room application under review: the application with its attachments,
 * the review history, and the allocation plan (the same plan shape as CheckListDetailBeans).
 */
public class CheckDetailBeans implements Serializable {

    private ApplyOrderDetailBean applyOrderDetail;
    /**
     * Stays null until set, like every object field here; the getter returns the stored list
     * itself, so changes to it change this bean.
     */
    private List<CommontHisBean> commontHis;
    private AllocatePlanBean allocatePlan;

    public ApplyOrderDetailBean getApplyOrderDetail() {
        return applyOrderDetail;
    }

    public void setApplyOrderDetail(ApplyOrderDetailBean applyOrderDetail) {
        this.applyOrderDetail = applyOrderDetail;
    }

    public List<CommontHisBean> getCommontHis() {
        return commontHis;
    }

    public void setCommontHis(List<CommontHisBean> commontHis) {
        this.commontHis = commontHis;
    }

    public AllocatePlanBean getAllocatePlan() {
        return allocatePlan;
    }

    public void setAllocatePlan(AllocatePlanBean allocatePlan) {
        this.allocatePlan = allocatePlan;
    }

    /**
     * Adds nothing of its own; every field and accessor comes from
     * CheckListDetailBeans.AllocatePlanBean, so a change there changes this plan too.
     */
    public static class AllocatePlanBean extends CheckListDetailBeans.AllocatePlanBean {
    }

    public static class ApplyOrderDetailBean implements Serializable {

        private String officeApplyId;
        private String organName;
        private String organCategoryName;
        private String organAddress;
        /**
         * A double, so the held area can be fractional, while applyArea is a whole number; both
         * read 0 when never set.
         */
        private double hasOfficeArea;
        private int applyArea;
        private String applyReason;
        /**
         * A bare int code that this class does not interpret; it reads 0 when never set.
         */
        private int status;
        /**
         * The three workflow ids are plain strings carried with the application; nothing in this
         * class links or checks them.
         */
        private String procInstId;
        private String taskId;
        private String formKey;
        /**
         * The application's attachments, each reduced to a single url string.
         */
        private List<FileResponseBean> fileResponse;

        public String getOfficeApplyId() {
            return officeApplyId;
        }

        public void setOfficeApplyId(String officeApplyId) {
            this.officeApplyId = officeApplyId;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getOrganCategoryName() {
            return organCategoryName;
        }

        public void setOrganCategoryName(String organCategoryName) {
            this.organCategoryName = organCategoryName;
        }

        public String getOrganAddress() {
            return organAddress;
        }

        public void setOrganAddress(String organAddress) {
            this.organAddress = organAddress;
        }

        public double getHasOfficeArea() {
            return hasOfficeArea;
        }

        public void setHasOfficeArea(double hasOfficeArea) {
            this.hasOfficeArea = hasOfficeArea;
        }

        public int getApplyArea() {
            return applyArea;
        }

        public void setApplyArea(int applyArea) {
            this.applyArea = applyArea;
        }

        public String getApplyReason() {
            return applyReason;
        }

        public void setApplyReason(String applyReason) {
            this.applyReason = applyReason;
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

        public List<FileResponseBean> getFileResponse() {
            return fileResponse;
        }

        public void setFileResponse(List<FileResponseBean> fileResponse) {
            this.fileResponse = fileResponse;
        }

        /**
         * Wraps one attachment; only its url is kept.
         */
        public static class FileResponseBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * One review-history entry: the task name of the step, the user who acted, the time and the
     * remark.
     */
    public static class CommontHisBean implements Serializable {

        private String taskName;
        private String userName;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String time;
        private String remark;

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
