/*
 * Serializable holder for one overdue-task reminder row, filled from the server's task list JSON.
 * The top-level fields identify the car, driver and order, and the nested OrderBaseDTO carries
 * order details. OverDueTaskFragment reads orderId to match rows against its order lists and
 * copies OrderBaseDTO's orderSn onto them.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

import java.io.Serializable;

public class OverTaskWakeBean implements Serializable{
    private String carNo;
    private String driverUserRealName;//司机姓名
    private String carSign;//车辆id
    /**
     * Key used to pair this row with an order bean; a row where it is null is skipped both when
     * copying the serial number and when dispatching a click.
     */
    private String orderId;//订单id
    private OrderBaseDTO orderBaseDTO;
    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderBaseDTO getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public void setDriverUserRealName(String driverUserRealName) {
        this.driverUserRealName = driverUserRealName;
    }

    /**
     * Nested order summary; startTime stays a raw string, and a null DTO on the parent means no
     * serial number is copied for that row.
     */
    public static class OrderBaseDTO implements Serializable {
        private String fromOrganName;//机构名
        private String startTime;
        private String orderSn;

        public String getFromOrganName() {
            return fromOrganName;
        }

        public void setFromOrganName(String fromOrganName) {
            this.fromOrganName = fromOrganName;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
