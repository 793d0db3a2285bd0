/*
 * Declares only the equipment row type, with private fields, getters and no setters. Every field
 * is text except two Integer fields, so numbers, prices and dates reach callers unparsed.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of the data monitor's equipment rows.
 */
public class EquipBean {

    /**
     * One equipment row. Each field stays null when its key is absent.
     */
    public static class ListBean {
        private String categoryName;
        /**
         * effectiveDate, endWarrantyDate and productionDate are strings, and no date parsing or
         * ordering check happens here.
         */
        private String effectiveDate;
        private String endWarrantyDate;
        private String equipLocation;
        private String equipName;
        private String equipNo;
        private String inStorageType;
        /**
         * maintainDate is an Integer, not a date string, kept beside its unit text
         * maintainDateUnitEnum. It is null when absent, and unboxing it then throws.
         */
        private Integer maintainDate;
        private String maintainDateUnitEnum;
        /**
         * maintainFlag, repairFlag and shareFlag are raw text, and their values are not checked
         * here.
         */
        private String maintainFlag;
        private String model;
        /**
         * num is text, unlike the int num of other beans here, so it must be parsed before any
         * arithmetic.
         */
        private String num;
        private String producer;
        private String productionCode;
        private String productionDate;
        /**
         * qualityDate follows the same pattern as maintainDate, with qualityDateUnitEnum as its
         * unit text.
         */
        private Integer qualityDate;
        private String qualityDateUnitEnum;
        private String repairFlag;
        private String shareFlag;
        private String specs;
        private String storehouseName;
        private String supplier;
        /**
         * totalValue and unitPrice are text, and nothing checks totalValue against num times
         * unitPrice.
         */
        private String totalValue;
        private String unitPrice;

        public String getCategoryName() {
            return categoryName;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public String getEndWarrantyDate() {
            return endWarrantyDate;
        }

        public String getEquipLocation() {
            return equipLocation;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getEquipNo() {
            return equipNo;
        }

        public String getInStorageType() {
            return inStorageType;
        }

        public Integer getMaintainDate() {
            return maintainDate;
        }

        public String getMaintainDateUnitEnum() {
            return maintainDateUnitEnum;
        }

        public String getMaintainFlag() {
            return maintainFlag;
        }

        public String getModel() {
            return model;
        }

        public String getNum() {
            return num;
        }

        public String getProducer() {
            return producer;
        }

        public String getProductionCode() {
            return productionCode;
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

        public String getRepairFlag() {
            return repairFlag;
        }

        public String getShareFlag() {
            return shareFlag;
        }

        public String getSpecs() {
            return specs;
        }

        public String getStorehouseName() {
            return storehouseName;
        }

        public String getSupplier() {
            return supplier;
        }

        public String getTotalValue() {
            return totalValue;
        }

        public String getUnitPrice() {
            return unitPrice;
        }
    }
}
