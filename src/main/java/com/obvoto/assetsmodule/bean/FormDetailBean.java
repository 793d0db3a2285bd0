/*
 * A form read through getters: its name, two int totals and a list of group rows. Each row carries
 * its state as EquipMaintainBean.EfftiveEnum.
 */
package com.obvoto.assetsmodule.bean;

import java.util.List;

/**
 * A distribution form with its equipment groups.
 */
public class FormDetailBean {
    /**
     * Null, not empty, when the key is absent.
     */
    private List<AppGroupPageVOListBean> appGroupPageVOList;
    private String name;
    /**
     * Both totals are ints and read 0 when absent, so a 0 cannot tell a missing total from a zero
     * one.
     */
    private int totalInvalidNum;
    private int totalNum;

    public List<AppGroupPageVOListBean> getAppGroupPageVOList() {
        return appGroupPageVOList;
    }

    public String getName() {
        return name;
    }

    public int getTotalInvalidNum() {
        return totalInvalidNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public static class AppGroupPageVOListBean {
        private String categoryName;
        private String effectiveDate;
        /**
         * Shares the state type with EquipMaintainBean, so the same handling of code, value and
         * colour applies. It is null when absent.
         */
        private EquipMaintainBean.EfftiveEnum efftiveEnum;
        private String equipName;
        private String imageUrl;
        private String model;
        /**
         * An int count that reads 0 when absent.
         */
        private int num;
        private String relateId;

        public String getCategoryName() {
            return categoryName;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public EquipMaintainBean.EfftiveEnum getEfftiveEnum() {
            return efftiveEnum;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getImageUrl() {
            return imageUrl;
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
    }
}
