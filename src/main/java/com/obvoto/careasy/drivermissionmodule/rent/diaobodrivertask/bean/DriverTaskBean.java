/*
 * Describes a transfer driver task together with the applicant's details (OrderBaseDTOBean), the
 * order's address list and the people using the car (ApplyUserBean). Nothing in the class fills
 * the fields except two setters, so every other value has to come from the JSON the object is
 * built from. Only the order-car status and the driver-confirm flag can be changed after reading.
 * A screen can therefore update a task it already holds without fetching it again.
 */
package com.obvoto.careasy.drivermissionmodule.rent.diaobodrivertask.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;

import java.util.List;

/**
 * A transfer (diaobo) driver task as the task list and detail calls send it (JSON field names);
 * screens hand it on as JSON.
 */
public class DriverTaskBean {

    /**
     * Every scalar field is kept as the text the call sends, not parsed, and none has a default,
     * so any field the JSON leaves out stays null.
     */
    private String orderId;
    private String orderSn;
    private String orderCarId;
    private String orderCarStatus;
    private String carNo;
    private String carTypeName;
    private String carImg;
    private String startTime;
    private String endTime;
    private String applyStartTime;
    private String applyEndTime;
    private String totalMile;
    private String times;
    /**
     * This is a boxed Integer rather than an int, so a task without the field gives null. Unboxing
     * it straight into an int would throw.
     */
    private Integer num;
    private String reason;
    private String type;
    /**
     * The confirm flag is kept as a string, so callers compare it as text.
     */
    private String isDriverConfirm;
    /**
     * This nested block can be absent, so chaining getOrderBaseDTO().getApplyUserRealName() needs
     * a null check first.
     */
    private OrderBaseDTOBean orderBaseDTO;
    /**
     * The address list can be null as well as empty. Callers that loop over it must handle both
     * cases.
     */
    private List<OrderAddressBean> orderAddressList;
    /**
     * The people who use the car can be null as well as empty, in the same way as the address
     * list.
     */
    private List<ApplyUserBean> usecarApplyUserList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    /**
     * Lets a screen mark a new status on a task it already holds, without reloading the task.
     */
    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public String getTimes() {
        return times;
    }

    public Integer getNum() {
        return num;
    }

    public String getReason() {
        return reason;
    }

    public String getType() {
        return type;
    }

    public String getIsDriverConfirm() {
        return isDriverConfirm;
    }

    /**
     * Lets a screen record the driver's confirmation on the held task, in the same way as the
     * status setter.
     */
    public void setIsDriverConfirm(String isDriverConfirm) {
        this.isDriverConfirm = isDriverConfirm;
    }

    public OrderBaseDTOBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public List<OrderAddressBean> getOrderAddressList() {
        return orderAddressList;
    }

    public List<ApplyUserBean> getUsecarApplyUserList() {
        return usecarApplyUserList;
    }

    /** The applying unit and person of the order the task serves. */
    public static class OrderBaseDTOBean {
        /**
         * The applicant's details stay as they were read; the class has no setters.
         */
        private String applyUserRealName;
        private String applyUserPhone;
        private String applyOrganName;
        private String applyDeptName;
        private String fromOrganName;

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public String getApplyDeptName() {
            return applyDeptName;
        }

        public String getFromOrganName() {
            return fromOrganName;
        }
    }

    /** A person who uses the car. */
    public static class ApplyUserBean {
        /**
         * The car users' details stay as they were read; the class has no setters.
         */
        private String userRealName;
        private String userPhone;
        private String userDuty;

        public String getUserRealName() {
            return userRealName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserDuty() {
            return userDuty;
        }
    }
}
