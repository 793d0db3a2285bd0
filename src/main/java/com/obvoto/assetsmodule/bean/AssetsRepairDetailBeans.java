/*
 * Holds the detail of one repair application: ids for the repair record, application and
 * equipment, the applicant, time and reason, an ApplyStatus, a RepairStatus and the attachments.
 * ApplyStatus pairs a code, display text and colour with three button flags. RepairStatus keeps
 * only code, text and colour. Getters hand back fields exactly as stored, so unset fields read
 * null or false. The attachment list is returned as the same object the bean holds.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * 报修单详情
 */

public class AssetsRepairDetailBeans {
    private String repairId;
    private String applyNo;
    private String baseEquipId;
    private String equipName;
    private String code;
    private String applyTime;
    private String createdStaffName;
    private String applyReason;

    /**
     * As inner classes, ApplyStatus and RepairStatus need an enclosing instance when created in
     * code, as in outer.new RepairStatus().
     */
    private ApplyStatus applyStatus;
    private RepairStatus repairStatus;

    /**
     * Passed in and out by reference, so editing the returned list edits this bean's list too.
     */
    private List<AttachmentList> attachmentList;

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getRepairId() {
        return repairId;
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

    public RepairStatus getRepairStatus() {
        return repairStatus;
    }

    public void setRepairStatus(RepairStatus repairStatus) {
        this.repairStatus = repairStatus;
    }

    public void setAttachmentList(List<AttachmentList> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<AttachmentList> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Its code, content and colour are separate from the bean's own code field.
     */
    public class ApplyStatus {

        private String code;
        private String content;
        private String color;
        /**
         * Each flag is a separate boolean, so any combination can be stored, and all are false
         * until set.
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
         * Named with get rather than is, so callers read the flags through getHasRepealBtn,
         * getHasUpdateBtn and getHasDeleteBtn.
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
     * Same three fields as ExecuteStatus in the scrap detail bean; this bean has no scrapId or
     * equipGroupBaseInfo.
     */
    public class RepairStatus {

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
