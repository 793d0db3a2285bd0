/*
 * Declares only the warning row type, read through getters. Every field is text except num and the
 * nested state object.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of maintenance or invalid warnings.
 */
public class MaintenanceWarningBean {

    /**
     * One warning row, carrying invalidDays and maintainDays as separate text fields.
     */
    public static class ListBean {
        private String code;
        private String distributionType;
        /**
         * Reuses EquipMaintainBean.EfftiveEnum. It is null when absent, so its colour and value
         * need a null check.
         */
        private EquipMaintainBean.EfftiveEnum efftiveEnum;
        private String equipId;
        private String equipName;
        private String imageUrl;
        private String invalidDays;
        private String maintainDays;
        private String model;
        /**
         * num is an int and reads 0 when absent.
         */
        private int num;
        /**
         * useDateTime is text and is not parsed here.
         */
        private String useDateTime;

        public String getCode() {
            return code;
        }

        public String getDistributionType() {
            return distributionType;
        }

        public EquipMaintainBean.EfftiveEnum getEfftiveEnum() {
            return efftiveEnum;
        }

        public String getEquipId() {
            return equipId;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInvalidDays() {
            return invalidDays;
        }

        public String getMaintainDays() {
            return maintainDays;
        }

        public String getModel() {
            return model;
        }

        public int getNum() {
            return num;
        }

        public String getUseDateTime() {
            return useDateTime;
        }
    }
}
