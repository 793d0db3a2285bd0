/*
 * Holds one overdue-task row for the official-car warning list, as a Serializable bean with
 * accessors only. Gson builds it from the page JSON in the overdue-task fragment, including the
 * nested OrderBaseDTO with start time, source organ name and order number. The fragment then fills
 * useCar by looking up the car number and copies the nested order number onto the order with the
 * same id.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

/**
 * 公务用车--超时任务
 */

public class GWOverTaskWakeBean implements Serializable {
    private String orderId;
    private OrderBaseDTO orderBaseDTO;
    /**
     * Set by the overdue-task fragment from its nameMap when that map holds this row's car number,
     * replacing any value parsed from JSON.
     */
    private String useCar;
    private String carNo;
    private String driverUserRealName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUseCar() {
        return useCar;
    }

    public void setUseCar(String useCar) {
        this.useCar = useCar;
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
     * The overdue-task fragment reads orderSn from here only when both this object and the outer
     * orderId are non-null.
     */
    public static class OrderBaseDTO implements Serializable {
        private String startTime;
        private String fromOrganName;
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
