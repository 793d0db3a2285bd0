/*
 * Declares two nested types: EfftiveEnum, a code with a display value and a colour, and ListBean,
 * one equipment row that embeds it. FormDetailBean and MaintenanceWarningBean reuse EfftiveEnum,
 * so a change to it reaches their rows too.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the maintenance/invalid monitor's equipment rows; efftiveEnum is the state shown in colour.
 */
public class EquipMaintainBean {

    public static class EfftiveEnum {
        private String code;
        private String value;
        /**
         * The colour is text, so parsing it, and handling null or malformed values, falls to the
         * caller.
         */
        private String color;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }
    }

    public static class ListBean {
        private String categoryName;
        private String code;
        /**
         * days is text, so it must be parsed before arithmetic and may be null.
         */
        private String days;
        private String effectiveDate;
        /**
         * Null when absent, so reading its value or colour needs a null check.
         */
        private EfftiveEnum efftiveEnum;
        private String equipName;
        /**
         * maintainDate and qualityDate are Integer, each with a unit string beside it. Each is
         * null when absent, and unboxing it then throws.
         */
        private Integer maintainDate;
        private String maintainDateUnitEnum;
        private String model;
        private String producer;
        private String productionDate;
        private Integer qualityDate;
        private String qualityDateUnitEnum;
        private String specs;
        private String supplier;

        public String getCategoryName() {
            return categoryName;
        }

        public String getCode() {
            return code;
        }

        public String getDays() {
            return days;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public EfftiveEnum getEfftiveEnum() {
            return efftiveEnum;
        }

        public String getEquipName() {
            return equipName;
        }

        public Integer getMaintainDate() {
            return maintainDate;
        }

        public String getMaintainDateUnitEnum() {
            return maintainDateUnitEnum;
        }

        public String getModel() {
            return model;
        }

        public String getProducer() {
            return producer;
        }

        public String getProductionDate() {
            return productionDate;
        }

        public Integer getQualityDate() {
            return qualityDate;
        }

        public String getQualityDateUnitEnum() {
            return qualityDateUnitEnum;
        }

        public String getSpecs() {
            return specs;
        }

        public String getSupplier() {
            return supplier;
        }
    }
}
