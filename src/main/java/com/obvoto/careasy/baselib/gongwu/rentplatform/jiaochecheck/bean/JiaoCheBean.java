package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean;

import java.io.Serializable;

/**
 * JiaoCheBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class JiaoCheBean implements Serializable {

    private String orderCarStatus;
    private OrderBaseVOBean orderBaseVO;
    private String orderId;
    private String orderCarId;
    private String carNo;
    private String driverUserRealName;
    private boolean selected;
    private String feeJson;
    private String ridingNum;
    private String endTime;
    private String driverUserPhone;
    private String confirmReturnTime;
    private String isRepair;
    private String orderType;
    private String returnCarTime;
    private String applyUserConfirmNormal;

    public String getOrderCarStatus() {
        return orderCarStatus;
    }

    public void setOrderCarStatus(String orderCarStatus) {
        this.orderCarStatus = orderCarStatus;
    }

    public OrderBaseVOBean getOrderBaseVO() {
        return orderBaseVO;
    }

    public void setOrderBaseVO(OrderBaseVOBean orderBaseVO) {
        this.orderBaseVO = orderBaseVO;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getDriverUserRealName() {
        return driverUserRealName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFeeJson() {
        return feeJson;
    }

    public String getRidingNum() {
        return ridingNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDriverUserPhone() {
        return driverUserPhone;
    }

    public String getConfirmReturnTime() {
        return confirmReturnTime;
    }

    public String getIsRepair() {
        return isRepair;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getReturnCarTime() {
        return returnCarTime;
    }

    public String getApplyUserConfirmNormal() {
        return applyUserConfirmNormal;
    }

    /** The order of the car: its number, id, entry and business state. */
    public static class OrderBaseVOBean implements Serializable {

        private String orderSn;
        private String orderId;
        private String orderEntry;
        private OrderBusinessDTOBean orderBusinessDTO;

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderEntry() {
            return orderEntry;
        }

        public void setOrderEntry(String orderEntry) {
            this.orderEntry = orderEntry;
        }

        public OrderBusinessDTOBean getOrderBusinessDTO() {
            return orderBusinessDTO;
        }
    }

    /** The business state of an order (orderStatus, e.g. USECARFINISH). */
    public static class OrderBusinessDTOBean implements Serializable {

        private String orderStatus;

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
