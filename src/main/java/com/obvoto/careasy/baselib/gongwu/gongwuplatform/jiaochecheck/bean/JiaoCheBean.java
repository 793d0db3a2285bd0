/*
 * Describes one car of an order as a flat record of status, plate, driver, fee text, times and
 * repair and confirm strings. A nested order record holds the order number, applicant, passengers
 * and get-on and get-off addresses. Only the order-car status, the two ids and the selected flag
 * have setters. The nested classes declared here implement Serializable, as does OrderUserBean,
 * which default Java serialization of this object needs for every field it holds.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.jiaochecheck.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * JiaoCheBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class JiaoCheBean implements Serializable {

    private String orderCarStatus;
    private OrderBaseVOBean orderBaseVO;
    /**
     * Shares its name with OrderBaseVOBean.orderId, but the two are separate fields, and nothing
     * here keeps them equal.
     */
    private String orderId;
    private String orderCarId;
    private String carNo;
    private String driverUserRealName;
    /**
     * A primitive that starts as false on a new object and can never be null, unlike the string
     * flags beside it.
     */
    private boolean selected;
    /**
     * Stored as one String and returned unchanged. Any parsing of its content is left to the
     * reader.
     */
    private String feeJson;
    private String ridingNum;
    private String endTime;
    private String driverUserPhone;
    private String confirmReturnTime;
    /**
     * isRepair also exists inside OrderBaseVOBean. Each copy is filled and read on its own.
     */
    private String isRepair;
    private String orderType;
    private String returnCarTime;
    /**
     * Held as text like the other flags, so an absent value reads as null rather than false.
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

    /** The order of the car: its number and id. */
    public static class OrderBaseVOBean implements Serializable {

        private String orderSn;
        private String orderId;

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * These fields are declared after the getters above. Declaration order has no effect on
         * Java serialization.
         */
        private String type;
        private String applyUserRealName;
        private String applyUserPhone;
        private String applyDeptName;
        /**
         * getOrderUserList returns this list itself, not a copy, so changes made through the
         * returned list alter this object.
         */
        private List<OrderUserBean> orderUserList;
        /**
         * Up and down addresses use two separate one-field classes rather than one shared type.
         * Though each holds only an address string, neither can be passed where the other is
         * expected.
         */
        private UpOrderAddressDTOBean upOrderAddressDTO;
        private DownOrderAddressDTOBean downOrderAddressDTO;
        private String isRepair;
        private String orderEntry;
        private String scope;

        public String getType() {
            return type;
        }

        public String getApplyUserRealName() {
            return applyUserRealName;
        }

        public String getApplyUserPhone() {
            return applyUserPhone;
        }

        public String getApplyDeptName() {
            return applyDeptName;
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

        public String getIsRepair() {
            return isRepair;
        }

        public String getOrderEntry() {
            return orderEntry;
        }

        public String getScope() {
            return scope;
        }

        /** An address of the order (get-on or get-off place). */
        public static class UpOrderAddressDTOBean implements Serializable {

            /**
             * The only content of this type, readable but with no setter.
             */
            private String address;

            public String getAddress() {
                return address;
            }
        }

        /** An address of the order (get-on or get-off place). */
        public static class DownOrderAddressDTOBean implements Serializable {

            /**
             * Same shape as the up address, kept as its own type.
             */
            private String address;

            public String getAddress() {
                return address;
            }
        }
    }
}
