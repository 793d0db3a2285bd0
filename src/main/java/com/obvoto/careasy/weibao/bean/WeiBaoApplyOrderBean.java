/*
 * Serializable record of one application as listed to the user. It holds flat status and applicant
 * fields, the car it concerns as a nested ApplyCarDTOBean, and a list of repair-shop entries of
 * the nested ApplyOrderListBean type. All scalar values are Strings with plain accessors, so every
 * flag or status code is interpreted by whatever reads it. Serializing an instance also serializes
 * applyCarDTO and each list entry, which is why both nested types must stay Serializable.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;
import java.util.List;

public class WeiBaoApplyOrderBean implements Serializable {
    /**
     * status, checkStatus, signStatus, isBid and isHistory are raw codes stored as text; this
     * class gives their values no meaning and checks none of them.
     */
    private String status;
    private String applyUserPhone;
    private String dateCreated;
    private String applyId;
    private String type;
    private String applyRealName;
    private String checkStatus;
    private String isHistory;
    private String classify;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Declared between accessors; field position has no effect on behaviour or on serialization.
     */
    private String areaId;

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

    private String isBid;
    private String taskId;
    private String applySn;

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

    private String signStatus;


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

    public List<ApplyOrderListBean> getApplyOrderList() {
        return applyOrderList;
    }

    /**
     * Both references start as null, not empty, so getApplyCarDTO and getApplyOrderList return
     * null until their setters run, and callers must check before use.
     */
    private ApplyCarDTOBean applyCarDTO;
    private List<ApplyOrderListBean> applyOrderList;
    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through this bean, and the reverse.
     */
    public void setApplyOrderList(List<ApplyOrderListBean> applyOrderList) {
        this.applyOrderList = applyOrderList;
    }


    /**
     * One repair-shop entry on the order. Serializable like the outer class, so an order with a
     * non-empty list can be serialized.
     */
    public static class ApplyOrderListBean implements Serializable {


        /**
         * score, priceStatus and win are per-shop text values. Nothing here limits which entries,
         * or how many of them, carry a given win value.
         */
        private String score;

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

        private String priceStatus;
        private String win;

        /**
         * applyId and areaId repeat same-named fields of the outer class. No code here keeps them
         * equal to the outer values, so they can differ if set separately.
         */
        private String applyId;
        private String applyOrderId;
        private String areaId;
        private String dateCreated;
        private String lastUpdated;
        private String repairOrganId;
        private String repairOrganName;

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
