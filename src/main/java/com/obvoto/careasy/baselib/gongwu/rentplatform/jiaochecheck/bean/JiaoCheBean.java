/*
 * Holds one car of an order as the server describes it: the car's own state, ids, plate, driver,
 * fee text and times sit at the top level, and the order it belongs to sits in a nested record
 * with the applicant, passengers, get-on and get-off addresses, time window and the order's
 * business state. Every value is kept as received, strings even for flags and times, and nothing
 * here parses or checks it. Screens read it through getters, and only a few fields have setters:
 * the status, the ids, the order record, the selected mark and the order entry.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * JiaoCheBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class JiaoCheBean implements Serializable {

    private String orderCarStatus;
    /**
     * Null when the response carries no order record, so callers must check before reaching into
     * it.
     */
    private OrderBaseVOBean orderBaseVO;
    /**
     * Separate from OrderBaseVOBean.orderId, so setOrderId changes only this copy.
     */
    private String orderId;
    private String orderCarId;
    private String carNo;
    private String driverUserRealName;
    /**
     * The only boolean field. setSelected lets a list mark a car as picked, and it stays false
     * until something sets it.
     */
    private boolean selected;
    /**
     * Fee details kept as raw JSON text. This bean does not parse it, so callers handle null or
     * malformed text themselves.
     */
    private String feeJson;
    private String ridingNum;
    private String endTime;
    private String driverUserPhone;
    private String confirmReturnTime;
    /**
     * A string, not a boolean, so whatever text the server sent comes back unchanged, and null
     * when it is absent.
     */
    private String isRepair;
    private String orderType;
    private String returnCarTime;
    /**
     * Pairs with applyUserConfirmExceptional on the order's business record. The two are separate
     * fields and nothing here keeps them consistent.
     */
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

        /**
         * orderSn and orderId identify the order. orderEntry has a setter, so a screen can
         * overwrite it after loading, while originOrderEntry below keeps its own value.
         */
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

        /**
         * These fields sit after the getters above, which makes no difference to Java or to
         * name-based JSON mapping.
         */
        private String type;
        private String applyUserRealName;
        private String applyUserPhone;
        private String applyOrganName;
        private String applyUserDuty;
        /**
         * Returned as the same list object, not a copy, so changes a caller makes show in the
         * bean. It is null when the server sent none.
         */
        private List<OrderUserBean> orderUserList;
        /**
         * The two address records have the same shape but are distinct classes, so one cannot be
         * assigned to the other.
         */
        private UpOrderAddressDTOBean upOrderAddressDTO;
        private DownOrderAddressDTOBean downOrderAddressDTO;
        private String scope;
        private String startTime;
        private String endTime;
        private String allocateOrder;
        private String transferFromOrganName;
        private String originOrderEntry;

        public String getType() {
            return type;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public String getApplyOrganName() {
            return applyOrganName;
        }

        public String getApplyUserDuty() {
            return applyUserDuty;
        }

        public List<OrderUserBean> getOrderUserList() {
            return orderUserList;
        }

        public UpOrderAddressDTOBean getUpOrderAddressDTO() {
            return upOrderAddressDTO;
        }

        public DownOrderAddressDTOBean getDownOrderAddressDTO() {
            return downOrderAddressDTO;
        }

        public String getScope() {
            return scope;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAllocateOrder() {
            return allocateOrder;
        }

        public String getTransferFromOrganName() {
            return transferFromOrganName;
        }

        public String getOriginOrderEntry() {
            return originOrderEntry;
        }

        /** An address of the order (get-on or get-off place). */
        public static class UpOrderAddressDTOBean implements Serializable {

            private String address;

            public String getAddress() {
                return address;
            }
        }

        /** An address of the order (get-on or get-off place). */
        public static class DownOrderAddressDTOBean implements Serializable {

            private String address;

            public String getAddress() {
                return address;
            }
        }
    }

    /** The business state of an order (orderStatus, e.g. USECARFINISH). */
    public static class OrderBusinessDTOBean implements Serializable {

        /**
         * Status text as deserialized. Compare it with equals, not ==.
         */
        private String orderStatus;
        private String applyUserConfirmExceptional;

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getApplyUserConfirmExceptional() {
            return applyUserConfirmExceptional;
        }
    }
}
