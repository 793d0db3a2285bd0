/*
 * Holds two fee-rule maps in one serializable tree: a flat map of pricing values, and a second map
 * that adds a list of per-range entries. Every amount, ratio and range is kept as a String, so all
 * parsing and arithmetic happen in callers, and empty or malformed text passes through untouched.
 * Both maps repeat success, billStandardType, carTypeId and billStandardId, and nothing here keeps
 * those copies equal. The nested classes are static, so each can be built without an outer
 * instance.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import java.io.Serializable;
import java.util.List;

public class FeeRuleBean implements Serializable {


    /**
     * firstFeeMap : {"success":true,"billStandardId":"","mileFeeRange":"","baseFee":"","mileFee":"","holidayRatio":"","billStandardType":"","carTypeId":"","timeFee":"","weekEndRatio":"","dayAndNightRatio":"","dayAndNightTime":""}
     * secondFeeMap : {"success":true,"billStandardType":"","carTypeId":"","billStandardId":"","timeFeeList":[{"baseMile":"","overTimeFee":"","overMileFee":"","timeRange":"","buyoutPrice":""}]}
     */

    private FirstFeeMapBean firstFeeMap;
    /**
     * Either map stays null until it is set, and the getters return the stored reference with no
     * default object.
     */
    private SecondFeeMapBean secondFeeMap;

    public FirstFeeMapBean getFirstFeeMap() {
        return firstFeeMap;
    }

    public void setFirstFeeMap(FirstFeeMapBean firstFeeMap) {
        this.firstFeeMap = firstFeeMap;
    }

    public SecondFeeMapBean getSecondFeeMap() {
        return secondFeeMap;
    }

    public void setSecondFeeMap(SecondFeeMapBean secondFeeMap) {
        this.secondFeeMap = secondFeeMap;
    }

    /**
     * Flat fee values; the field names mirror the keys in the sample JSON above, so renaming a
     * field breaks that correspondence.
     */
    public static class FirstFeeMapBean implements Serializable{
        /**
         * success : true
         * billStandardId :
         * mileFeeRange :
         * baseFee :
         * mileFee :
         * holidayRatio :
         * billStandardType :
         * carTypeId :
         * timeFee :
         * weekEndRatio :
         * dayAndNightRatio :
         * dayAndNightTime :
         */

        private boolean success;
        /**
         * Also present in SecondFeeMapBean; the two copies are separate fields with no link
         * between them.
         */
        private String billStandardId;
        /**
         * Kept as raw text with no format check, so any splitting or parsing of the range is up to
         * the reader.
         */
        private String mileFeeRange;
        private String baseFee;
        private String mileFee;
        /**
         * Like the other ratio fields, stored as a String; a caller that multiplies by it must
         * parse it first and handle empty or non-numeric text.
         */
        private String holidayRatio;
        private String billStandardType;
        private String carTypeId;
        private String timeFee;
        private String weekEndRatio;
        private String dayAndNightRatio;
        /**
         * Kept as a single string; nothing here defines or checks its format.
         */
        private String dayAndNightTime;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getBillStandardId() {
            return billStandardId;
        }

        public void setBillStandardId(String billStandardId) {
            this.billStandardId = billStandardId;
        }

        public String getMileFeeRange() {
            return mileFeeRange;
        }

        public void setMileFeeRange(String mileFeeRange) {
            this.mileFeeRange = mileFeeRange;
        }

        public String getWeekEndRatio() {
            return weekEndRatio;
        }

        public void setWeekEndRatio(String weekEndRatio) {
            this.weekEndRatio = weekEndRatio;
        }

        public String getMileFee() {
            return mileFee;
        }

        public void setMileFee(String mileFee) {
            this.mileFee = mileFee;
        }

        public String getDayAndNightRatio() {
            return dayAndNightRatio;
        }

        public void setDayAndNightRatio(String dayAndNightRatio) {
            this.dayAndNightRatio = dayAndNightRatio;
        }

        public String getTimeFee() {
            return timeFee;
        }

        public void setTimeFee(String timeFee) {
            this.timeFee = timeFee;
        }

        public String getBillStandardType() {
            return billStandardType;
        }

        public void setBillStandardType(String billStandardType) {
            this.billStandardType = billStandardType;
        }

        public String getBaseFee() {
            return baseFee;
        }

        public void setBaseFee(String baseFee) {
            this.baseFee = baseFee;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getDayAndNightTime() {
            return dayAndNightTime;
        }

        public void setDayAndNightTime(String dayAndNightTime) {
            this.dayAndNightTime = dayAndNightTime;
        }

        public String getHolidayRatio() {
            return holidayRatio;
        }

        public void setHolidayRatio(String holidayRatio) {
            this.holidayRatio = holidayRatio;
        }
    }

    /**
     * Shares four scalar fields with FirstFeeMapBean and adds timeFeeList, whose entries carry the
     * per-range amounts.
     */
    public static class SecondFeeMapBean implements Serializable{
        /**
         * success : true
         * billStandardType :
         * carTypeId :
         * billStandardId :
         * timeFeeList : [{"baseMile":"","overTimeFee":"","overMileFee":"","timeRange":"","buyoutPrice":""}]
         */

        private boolean success;
        private String billStandardType;
        private String carTypeId;
        private String billStandardId;
        /**
         * May be null or empty; the getter returns the stored list itself, so changes made through
         * it alter this object.
         */
        private List<FeeListBean> timeFeeList;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getBillStandardId() {
            return billStandardId;
        }

        public void setBillStandardId(String billStandardId) {
            this.billStandardId = billStandardId;
        }

        public String getBillStandardType() {
            return billStandardType;
        }

        public void setBillStandardType(String billStandardType) {
            this.billStandardType = billStandardType;
        }

        public String getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public List<FeeListBean> getTimeFeeList() {
            return timeFeeList;
        }

        public void setTimeFeeList(List<FeeListBean> timeFeeList) {
            this.timeFeeList = timeFeeList;
        }

        /**
         * One entry of timeFeeList. All five of its values are text, and entries have no ordering
         * or uniqueness rule, so duplicate or overlapping ranges are stored as given.
         */
        public static class FeeListBean implements Serializable{
            /**
             * baseMile :
             * overTimeFee :
             * overMileFee :
             * timeRange :
             * buyoutPrice :
             */

            private String baseMile;
            private String overTimeFee;
            private String overMileFee;
            /**
             * The range this entry covers, kept as text; nothing checks it against the ranges of
             * the other entries.
             */
            private String timeRange;
            private String buyoutPrice;

            /**
             * Stored alongside the over-time and over-mile fees with no rule here for choosing
             * between them; any such choice happens in the reader.
             */
            public String getBuyoutPrice() {
                return buyoutPrice;
            }

            public void setBuyoutPrice(String buyoutPrice) {
                this.buyoutPrice = buyoutPrice;
            }

            public String getOverTimeFee() {
                return overTimeFee;
            }

            public void setOverTimeFee(String overTimeFee) {
                this.overTimeFee = overTimeFee;
            }

            public String getBaseMile() {
                return baseMile;
            }

            public void setBaseMile(String baseMile) {
                this.baseMile = baseMile;
            }

            public String getOverMileFee() {
                return overMileFee;
            }

            public void setOverMileFee(String overMileFee) {
                this.overMileFee = overMileFee;
            }

            public String getTimeRange() {
                return timeRange;
            }

            public void setTimeRange(String timeRange) {
                this.timeRange = timeRange;
            }
        }
    }
}
