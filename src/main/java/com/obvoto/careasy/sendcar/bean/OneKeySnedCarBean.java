/*
 * Carries the rows of the two lists that one-key dispatch loads: drivers in one nested class and
 * cars in the other. Neither nested class has setters or constructors, so their fields are filled
 * only by reading the JSON into them by field name. Every count and flag is a String, so a key
 * missing from the response leaves the field null rather than zero or false. Callers must check
 * for null and parse before comparing or adding counts.
 */
package com.obvoto.careasy.sendcar.bean;

/**
 * 一键派车：加载接口的 model 中 applySendCarDriverVOList（司机）与 applySendCarInfoVOList（车辆）
 * 两个列表的行（JSON 字段名即属性名）
 */
public class OneKeySnedCarBean {

    /** 司机 */
    public static class ApplySendCarDriverVOListBean {
        private String driverId;
        private String driverName;
        private String driverPhone;
        /** 是否在岗（公务模式显示） */
        private String isWorking;
        /** 状态（平台模式显示） */
        private String status;
        /** 出车公务数量 */
        private String missionCount;
        /** 待执行数量 */
        private String waitStartOrderTotal;
        /**
         * Another pending-order count for the driver, separate from waitStartOrderTotal. Both are
         * read as sent and may differ or be absent.
         */
        private String waitOrderCount;

        public String getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getIsWorking() {
            return isWorking;
        }

        public String getStatus() {
            return status;
        }

        public String getMissionCount() {
            return missionCount;
        }

        public String getWaitStartOrderTotal() {
            return waitStartOrderTotal;
        }

        public String getWaitOrderCount() {
            return waitOrderCount;
        }
    }

    /** 车辆 */
    public static class ApplySendCarInfoVOListBean {
        private String carId;
        private String carNo;
        /** 是否在用（公务模式显示） */
        private String isUsing;
        /** 车辆状态，REPAIR 为维修中 */
        private String status;
        /** 出车公务数量 */
        private String missionCount;
        /** 车辆待执行公务数量 */
        private String waitStartOrderTotal;
        /**
         * A second pending-order count for the car, kept apart from waitStartOrderTotal. Neither
         * is derived from the other here.
         */
        private String waitOrderCount;

        public String getCarId() {
            return carId;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getIsUsing() {
            return isUsing;
        }

        public String getStatus() {
            return status;
        }

        public String getMissionCount() {
            return missionCount;
        }

        public String getWaitStartOrderTotal() {
            return waitStartOrderTotal;
        }

        public String getWaitOrderCount() {
            return waitOrderCount;
        }
    }
}
