/*
 * Carries one equipment row of the user's custody page, nested inside AppGroupPageVOPageBean:
 * code, ids, name, model, image, quantity, the time use started, and maintenance and invalid day
 * counts with an EquipMaintainBean.EfftiveEnum state.
 */
package com.obvoto.assetsmodule.bean;

/**
 * Page of equipment in the user's custody.
 */
public class UsingBean {

    public static class AppGroupPageVOPageBean {

        public static class ListBean {
            private String code;
            private EquipMaintainBean.EfftiveEnum efftiveEnum;
            private String equipId;
            private String equipName;
            private String imageUrl;
            /**
             * Day counts here are strings, unlike the int counts of RepairBean, so any arithmetic
             * must parse them first and handle null or non-numeric text.
             */
            private String invalidDays;
            private String maintainDays;
            private String model;
            /**
             * A primitive int that reads 0 when the data leaves it out.
             */
            private int num;
            private String relateId;
            private String useDateTime;

            public String getCode() {
                return code;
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

            public String getRelateId() {
                return relateId;
            }

            public String getUseDateTime() {
                return useDateTime;
            }
        }
    }
}
