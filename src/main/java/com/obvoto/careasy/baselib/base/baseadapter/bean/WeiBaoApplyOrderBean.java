/*
 * Holds one application record as Strings, together with a nested car object and a list of order
 * entries that each name a repair organ. It implements Serializable so the whole object graph can
 * go through Java object serialization. The outer bean and the nested ApplyOrderListBean are plain
 * field holders with getters and setters, and no method reads one field from another. Neither
 * class overrides equals or hashCode, so two instances are equal only when they are the same
 * object.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also requires the runtime objects held in applyCarDTO and applyOrderList
 * to be serializable; otherwise writeObject throws NotSerializableException.
 */
public class WeiBaoApplyOrderBean implements Serializable{

    private String applyId;
    private String applyUserPhone;
    /**
     * The status-like fields (status, signStatus, checkStatus, isHistory, isBid) are stored as raw
     * Strings; this class neither parses them nor checks them against any set of values.
     */
    private String status;
    private String signStatus;
    private String checkStatus;
    private String isHistory;
    private String dateCreated;
    private String isBid;
    private String areaId;
    private String applySn;
    private String taskId;
    private String applyRealName;
    /**
     * Both reference fields start null until a setter is called, so callers must handle a missing
     * car object or a missing list.
     */
    private ApplyCarDTOBean applyCarDTO;
    private List<ApplyOrderListBean> applyOrderList;
    private String classify;
    private String type;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getIsBid() {
        return isBid;
    }

    public void setIsBid(String isBid) {
        this.isBid = isBid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ApplyCarDTOBean getApplyCarDTO() {
        return applyCarDTO;
    }

    public void setApplyCarDTO(ApplyCarDTOBean applyCarDTO) {
        this.applyCarDTO = applyCarDTO;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyRealName() {
        return applyRealName;
    }

    public void setApplyRealName(String applyRealName) {
        this.applyRealName = applyRealName;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made through the returned list
     * also shows up in this bean.
     */
    public List<ApplyOrderListBean> getApplyOrderList() {
        return applyOrderList;
    }

    /**
     * Keeps the caller's list reference as given; null is accepted and is later returned as null.
     */
    public void setApplyOrderList(List<ApplyOrderListBean> applyOrderList) {
        this.applyOrderList = applyOrderList;
    }

    /**
     * Because the class is static nested, an entry holds no reference to the outer bean and can be
     * created or serialized on its own. Its applyId, areaId and dateCreated are separate fields,
     * and nothing here keeps them in step with the outer bean's fields of the same name.
     */
    public static class ApplyOrderListBean implements Serializable{

        private String applyId;
        private String areaId;
        private String dateCreated;
        private String repairOrganId;
        private String repairOrganName;
        private String lastUpdated;
        private String applyOrderId;
        /**
         * score, win and priceStatus are kept as Strings; any numeric or boolean reading of them
         * happens outside this class.
         */
        private String score;
        private String win;
        private String priceStatus;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPriceStatus() {
            return priceStatus;
        }

        public void setPriceStatus(String priceStatus) {
            this.priceStatus = priceStatus;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getApplyOrderId() {
            return applyOrderId;
        }

        public void setApplyOrderId(String applyOrderId) {
            this.applyOrderId = applyOrderId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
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

        public String getRepairOrganId() {
            return repairOrganId;
        }

        public void setRepairOrganId(String repairOrganId) {
            this.repairOrganId = repairOrganId;
        }

        public String getRepairOrganName() {
            return repairOrganName;
        }

        public void setRepairOrganName(String repairOrganName) {
            this.repairOrganName = repairOrganName;
        }
    }
}
