/*
 * Holds the detail of one scrap application: ids for the application, equipment and scrap record,
 * the applicant, time and reason, two nested status objects and a list of attachments. ApplyStatus
 * carries a code, display text and colour, plus three flags for the repeal, update and delete
 * buttons. ExecuteStatus carries only code, text and colour. Every getter returns the stored field
 * as it is, so an unset field reads null, or false for the flags. The attachment list is handed
 * out as the same list object the bean holds.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * 待废详情
 */

public class AssetsIdleDetailBeans {

    private String applyNo;
    private String baseEquipId;
    private String equipName;
    private String code;
    private String scrapId;
    private String applyTime;
    private String createdStaffName;
    private String applyReason;

    /**
     * Both status types are inner rather than static classes, so building one in code needs an
     * enclosing instance, written as outer.new ApplyStatus().
     */
    private ApplyStatus applyStatus;
    private ExecuteStatus executeStatus;
    /**
     * Stored and returned by reference, so changes made to the list a getter returns show up in
     * this bean.
     */
    private List<AttachmentList> attachmentList;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String equipGroupBaseInfo;

    public void setScrapId(String scrapId) {
        this.scrapId = scrapId;
    }

    public String getScrapId() {
        return scrapId;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setBaseEquipId(String baseEquipId) {
        this.baseEquipId = baseEquipId;
    }

    public String getBaseEquipId() {
        return baseEquipId;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public String getEquipName() {
        return equipName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setCreatedStaffName(String createdStaffName) {
        this.createdStaffName = createdStaffName;
    }

    public String getCreatedStaffName() {
        return createdStaffName;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyStatus(ApplyStatus applyStatus) {
        this.applyStatus = applyStatus;
    }

    public ApplyStatus getApplyStatus() {
        return applyStatus;
    }

    public void setExecuteStatus(ExecuteStatus executeStatus) {
        this.executeStatus = executeStatus;
    }

    public ExecuteStatus getExecuteStatus() {
        return executeStatus;
    }

    public void setAttachmentList(List<AttachmentList> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<AttachmentList> getAttachmentList() {
        return attachmentList;
    }

    public void setEquipGroupBaseInfo(String equipGroupBaseInfo) {
        this.equipGroupBaseInfo = equipGroupBaseInfo;
    }

    public String getEquipGroupBaseInfo() {
        return equipGroupBaseInfo;
    }

    /**
     * The bean's own code field and this status's code field are separate values, each set and
     * read on its own.
     */
    public class ApplyStatus {

        private String code;
        private String content;
        private String color;
        /**
         * The three button flags are independent booleans, so any combination can be stored, and
         * each is false until set.
         */
        private boolean hasRepealBtn;
        private boolean hasUpdateBtn;
        private boolean hasDeleteBtn;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public void setHasRepealBtn(boolean hasRepealBtn) {
            this.hasRepealBtn = hasRepealBtn;
        }

        /**
         * The boolean getters use the get prefix rather than is, so code reading these flags must
         * call getHasRepealBtn, getHasUpdateBtn and getHasDeleteBtn.
         */
        public boolean getHasRepealBtn() {
            return hasRepealBtn;
        }

        public void setHasUpdateBtn(boolean hasUpdateBtn) {
            this.hasUpdateBtn = hasUpdateBtn;
        }

        public boolean getHasUpdateBtn() {
            return hasUpdateBtn;
        }

        public void setHasDeleteBtn(boolean hasDeleteBtn) {
            this.hasDeleteBtn = hasDeleteBtn;
        }

        public boolean getHasDeleteBtn() {
            return hasDeleteBtn;
        }

    }
    /**
     * Same shape as ApplyStatus but without the button flags; it is held in a separate field, so
     * the two statuses can differ.
     */
    public class ExecuteStatus {
        private String code;
        private String content;
        private String color;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

}
