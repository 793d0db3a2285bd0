/*
 * Holds one bid as plain fields with getters and setters. The bidding organ and its user are
 * nested as static classes that are also Serializable, so a whole bid can be serialized as one
 * object graph. Nothing is validated or converted: each value is stored and returned as given, and
 * the nested objects are linked only by reference.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * A factory's bid on a repair order.
 */
public class WeiBaoBidBean implements Serializable {

    private String applyId;
    private String applyOrderId;
    private String repairOrganName;
    /**
     * Score and price stay text and nothing here parses them, so any number check has to happen
     * where they are read.
     */
    private String score;
    private String price;
    /**
     * False on a new object, so a bid starts unchosen until setChoosed is called.
     */
    private boolean choosed;
    /**
     * Null until set, so reading the contact through getOrganBaseDTO().getUserBaseDTO() needs a
     * null check at both steps.
     */
    private OrganBaseDTOBean organBaseDTO;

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

    public String getRepairOrganName() {
        return repairOrganName;
    }

    public void setRepairOrganName(String repairOrganName) {
        this.repairOrganName = repairOrganName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public OrganBaseDTOBean getOrganBaseDTO() {
        return organBaseDTO;
    }

    public void setOrganBaseDTO(OrganBaseDTOBean organBaseDTO) {
        this.organBaseDTO = organBaseDTO;
    }

    /** The bidding factory. */
    public static class OrganBaseDTOBean implements Serializable {

        /**
         * Text like the bid's other counts, not parsed here.
         */
        private String serviceCount;
        /**
         * Null until set, like organBaseDTO.
         */
        private UserBaseDTOBean userBaseDTO;

        public String getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(String serviceCount) {
            this.serviceCount = serviceCount;
        }

        public UserBaseDTOBean getUserBaseDTO() {
            return userBaseDTO;
        }

        public void setUserBaseDTO(UserBaseDTOBean userBaseDTO) {
            this.userBaseDTO = userBaseDTO;
        }

        /** The factory's contact. */
        public static class UserBaseDTOBean implements Serializable {

            /**
             * Name and phone are both null until set, and no format is checked.
             */
            private String realName;
            private String phone;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
