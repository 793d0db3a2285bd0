/*
 * Holds one application record as flat String fields, plus a nested order object and a car object.
 * Every scalar, including cost, statuses, flags and dates, is stored as an unparsed String, so any
 * comparison or arithmetic must parse it where it is used. Nothing here validates or converts.
 * Each getter returns what its setter last stored, and fields are null until set.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * Serializing the whole record works only while applyOrderDTO and applyCarDTO are each
 * serializable or null.
 */
public class WeiBaoOrderBean  implements Serializable {

    private String applyId;
    private String applySn;
    private String applyUserId;
    private String applyRealName;
    private String applyUserPhone;
    /**
     * status, checkStatus and signStatus are three independent Strings. Setting one never changes
     * another, and no combination of them is enforced here.
     */
    private String status;
    private String checkStatus;
    private String signStatus;
    private String type;
    /**
     * dateCreated keeps the raw text it was set with. No date format is checked or applied.
     */
    private String dateCreated;
    /**
     * applyOrderDTO carries its own applyId and areaId. Nothing in this class keeps them equal to
     * the outer applyId and areaId, and each copy changes only through its own setter.
     */
    private ApplyOrderDTOBean applyOrderDTO;
    private ApplyCarDTOBean applyCarDTO;
    private String areaId;
    /**
     * isHistory is a String, not a boolean, so testing it means comparing text. A null value, the
     * default, must be handled wherever it is read.
     */
    private String isHistory;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyRealName() {
        return applyRealName;
    }

    public void setApplyRealName(String applyRealName) {
        this.applyRealName = applyRealName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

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

    public ApplyOrderDTOBean getApplyOrderDTO() {
        return applyOrderDTO;
    }

    public void setApplyOrderDTO(ApplyOrderDTOBean applyOrderDTO) {
        this.applyOrderDTO = applyOrderDTO;
    }

    public ApplyCarDTOBean getApplyCarDTO() {
        return applyCarDTO;
    }

    public void setApplyCarDTO(ApplyCarDTOBean applyCarDTO) {
        this.applyCarDTO = applyCarDTO;
    }

    /**
     * Declared static, so it can be created and deserialized without an enclosing WeiBaoOrderBean.
     * Because it implements Serializable, the outer record's serialization can include it.
     */
    public static class ApplyOrderDTOBean  implements Serializable{

        private String applyId;
        private String repairOrganId;
        private String repairOrganName;
        private String areaId;
        /**
         * cost is a String. Summing or comparing costs requires parsing first, and a null or empty
         * value has to be handled at that point.
         */
        private String cost;
        private String orderStatus;
        private String win;
        private String priceStatus;
        private String dateCreated;
        private String lastUpdated;
        /**
         * applyOrderId and applyId are independent fields, and neither is derived from the other
         * here.
         */
        private String applyOrderId;

        public String getApplyOrderId() {
            return applyOrderId;
        }

        public void setApplyOrderId(String applyOrderId) {
            this.applyOrderId = applyOrderId;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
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

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        public String getPriceStatus() {
            return priceStatus;
        }

        public void setPriceStatus(String priceStatus) {
            this.priceStatus = priceStatus;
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
    }
}
