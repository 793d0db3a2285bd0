/*
 * Carries one repair or scrap application row: the equipment's ids, code, name, model, image and
 * quantity, when and how it was distributed, its management status with the colours to show it in,
 * and day counts with warning and overdue flags for maintenance and for invalidity. Every field is
 * read back through getters only.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of repair or scrap applications.
 */
public class RepairBean {

    public static class ListBean {
        private String baseEquipId;
        private String code;
        private String distributionExecuteTime;
        private DistributionType distributionType;
        private String equipName;
        private String imageUrl;
        /**
         * Primitive int and boolean fields default to 0 and false when the data leaves them out,
         * so a missing day count cannot be told apart from zero.
         */
        private int invalidDays;
        /**
         * Warning and overdue are kept as separate flags for invalidity and for maintenance; a row
         * may carry any mix of the four.
         */
        private boolean isInvalidOverdue;
        private boolean isInvalidWarning;
        private boolean isMaintainOverdue;
        private boolean isMaintainWarning;
        private int maintainDays;
        private ManageStatus manageStatus;
        private String model;
        private int num;
        private String repairId;

        public String getBaseEquipId() {
            return baseEquipId;
        }

        public String getCode() {
            return code;
        }

        public String getDistributionExecuteTime() {
            return distributionExecuteTime;
        }

        public DistributionType getDistributionType() {
            return distributionType;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getInvalidDays() {
            return invalidDays;
        }

        public boolean getIsInvalidOverdue() {
            return isInvalidOverdue;
        }

        public boolean getIsInvalidWarning() {
            return isInvalidWarning;
        }

        public boolean getIsMaintainOverdue() {
            return isMaintainOverdue;
        }

        public boolean getIsMaintainWarning() {
            return isMaintainWarning;
        }

        public int getMaintainDays() {
            return maintainDays;
        }

        public ManageStatus getManageStatus() {
            return manageStatus;
        }

        public String getModel() {
            return model;
        }

        public int getNum() {
            return num;
        }

        public String getRepairId() {
            return repairId;
        }

        /**
         * A code and its display value for how the equipment was distributed.
         */
        public static class DistributionType {
            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Status code and text together with a text colour and background colour as strings, so a
         * row can be styled from the data itself rather than from a fixed table of codes.
         */
        public static class ManageStatus {
            private String code;
            private String content;
            private String color;
            private String bgColor;

            public String getCode() {
                return code;
            }

            public String getContent() {
                return content;
            }

            public String getColor() {
                return color;
            }

            public String getBgColor() {
                return bgColor;
            }
        }
    }
}
