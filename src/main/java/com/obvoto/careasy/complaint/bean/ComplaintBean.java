/*
 * Holds one complaint as plain strings and lists: the trip's number, time and addresses, the
 * chosen tag names, the complaint text, the complainant with their proof images, the status and
 * the handling log. Each getter returns its field and each setter replaces it, with no checks or
 * conversions. Dates, status and the anonymous flag therefore stay text, and any reading of their
 * values happens in the code that uses the bean.
 */
package com.obvoto.careasy.complaint.bean;

import java.util.List;

/**
 * One complaint, an item of the list's "applyComplaintInfoBOList" and the detail's model.
 */
public class ComplaintBean {

    private String id;
    private String applySn;
    private String applyDateCreated;
    private String upAddress;
    private String downAddress;
    /**
     * The setter stores the caller's list itself and the getter hands back that same list, so a
     * change made through either reference changes this complaint too.
     */
    private List<String> tagNames;
    private String dateCreated;
    private String content;
    /**
     * Kept as a string rather than a boolean; the bean does not check which values it holds.
     */
    private String anonymous;
    private String realName;
    private String phoneNo;
    /**
     * Same list handling as tagNames: the reference passed in is kept, not copied.
     */
    private List<String> proofImgUrlList;
    /**
     * Status as text; the setter accepts any value, so mapping it to a shown state is the caller's
     * job.
     */
    private String status;
    /**
     * Handling steps in the order of the list given; the bean does not sort them by dateCreated.
     */
    private List<LogBean> logList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyDateCreated() {
        return applyDateCreated;
    }

    public void setApplyDateCreated(String applyDateCreated) {
        this.applyDateCreated = applyDateCreated;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public List<String> getProofImgUrlList() {
        return proofImgUrlList;
    }

    public void setProofImgUrlList(List<String> proofImgUrlList) {
        this.proofImgUrlList = proofImgUrlList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LogBean> getLogList() {
        return logList;
    }

    public void setLogList(List<LogBean> logList) {
        this.logList = logList;
    }

    /**
     * One step of the complaint's handling: its type (UNPROCESSED/PROCESSED), time and remark.
     */
    public static class LogBean {

        /**
         * Step type as text; the setter stores it without checking it against the types the class
         * comment names.
         */
        private String type;
        /**
         * Time of the step as text, not parsed, so ordering steps by it needs a parse first.
         */
        private String dateCreated;
        private String remark;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
