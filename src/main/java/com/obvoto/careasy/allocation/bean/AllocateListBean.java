/*
 * Carries an allocation order as plain properties: identifiers and status text, the source order
 * and both units, the applicant, trip details, and five lists. The lists hold addresses, requested
 * car types, dispatched cars, dispatched drivers, and the car-driver pairs in data. All fields are
 * Strings or Lists, so number-like values such as personNum and times stay text, and any field
 * never set reads null. The nested address, car and driver types are static and Serializable, so
 * the whole object graph serializes together with the outer bean.
 */
package com.obvoto.careasy.allocation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An allocation order that the service centre issued to a unit (from the order fromOrderId of
 * the unit fromOrgan to the unit toOrgan), as its lists and detail read it; data holds the
 * car-driver pairs the list shows.
 */
public class AllocateListBean implements Serializable {
    private String orderId;
    private String orderSn;
    /**
     * orderStatus and optStatus are stored independently; the bean neither parses nor cross-checks
     * them.
     */
    private String orderStatus;
    private String optStatus;
    private String fromOrderId;
    private String fromOrderSn;
    private String fromOrganId;
    private String fromOrganName;
    private String toOrganId;
    private String toOrganName;
    private String toDeploySign;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String personNum;
    private String startTime;
    private String times;
    /**
     * address and downAddress hold single start and destination texts alongside the typed entries
     * in orderAddressList. The bean keeps both forms and does not keep them in step.
     */
    private String address;
    private String downAddress;
    private String deployRemark;
    /**
     * Any of these lists is null when never set, so callers check for null before iterating.
     */
    private List<OrderAddressListBean> orderAddressList;
    private List<AllocateCarBean> orderApplyCarList;
    /**
     * Each dispatched car carries its own driver in orderDriverDTO, while orderDriverList lists
     * drivers separately. No index link between the two lists is kept here.
     */
    private List<OrderCarAllocateBean> orderCarList;
    private List<OrderDriverAllocateBean> orderDriverList;
    /**
     * Holds the car-driver pairs as flat AllocatePeopleBean rows, separate from orderCarList and
     * orderDriverList.
     */
    private List<AllocatePeopleBean> data;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public String getFromOrderId() {
        return fromOrderId;
    }

    public void setFromOrderId(String fromOrderId) {
        this.fromOrderId = fromOrderId;
    }

    public String getFromOrderSn() {
        return fromOrderSn;
    }

    public void setFromOrderSn(String fromOrderSn) {
        this.fromOrderSn = fromOrderSn;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public void setFromOrganId(String fromOrganId) {
        this.fromOrganId = fromOrganId;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public void setFromOrganName(String fromOrganName) {
        this.fromOrganName = fromOrganName;
    }

    public String getToOrganId() {
        return toOrganId;
    }

    public void setToOrganId(String toOrganId) {
        this.toOrganId = toOrganId;
    }

    public String getToOrganName() {
        return toOrganName;
    }

    public void setToOrganName(String toOrganName) {
        this.toOrganName = toOrganName;
    }

    public String getToDeploySign() {
        return toDeploySign;
    }

    public void setToDeploySign(String toDeploySign) {
        this.toDeploySign = toDeploySign;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public void setApplyUserRealName(String applyUserRealName) {
        this.applyUserRealName = applyUserRealName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public String getDeployRemark() {
        return deployRemark;
    }

    public void setDeployRemark(String deployRemark) {
        this.deployRemark = deployRemark;
    }

    /**
     * Getters return the stored list itself, not a copy, so changes made through it change this
     * bean. Setters likewise keep the caller's list as given.
     */
    public List<OrderAddressListBean> getOrderAddressList() {
        return orderAddressList;
    }

    public void setOrderAddressList(List<OrderAddressListBean> orderAddressList) {
        this.orderAddressList = orderAddressList;
    }

    public List<AllocateCarBean> getOrderApplyCarList() {
        return orderApplyCarList;
    }

    public void setOrderApplyCarList(List<AllocateCarBean> orderApplyCarList) {
        this.orderApplyCarList = orderApplyCarList;
    }

    public List<OrderCarAllocateBean> getOrderCarList() {
        return orderCarList;
    }

    public void setOrderCarList(List<OrderCarAllocateBean> orderCarList) {
        this.orderCarList = orderCarList;
    }

    public List<OrderDriverAllocateBean> getOrderDriverList() {
        return orderDriverList;
    }

    public void setOrderDriverList(List<OrderDriverAllocateBean> orderDriverList) {
        this.orderDriverList = orderDriverList;
    }

    public List<AllocatePeopleBean> getData() {
        return data;
    }

    public void setData(List<AllocatePeopleBean> data) {
        this.data = data;
    }

    /**
     * An address of the order: type UP (start) or DOWN (destination).
     */
    public static class OrderAddressListBean implements Serializable {
        /**
         * type is a plain String, so values other than UP and DOWN are stored unchanged and left
         * to callers to interpret.
         */
        private String type;
        private String address;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * A car the receiving unit dispatched.
     */
    public static class OrderCarAllocateBean implements Serializable {
        private String carId;
        private String carNo;
        private String carTypeName;
        /**
         * null until set, so readers check it before reading the driver's fields.
         */
        private OrderDriverDTO orderDriverDTO;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        /**
         * The returned type adds nothing to OrderDriverAllocateBean, so it can be passed wherever
         * a dispatched driver is expected. It is Serializable through that superclass.
         */
        public OrderDriverDTO getOrderDriverDTO() {
            return orderDriverDTO;
        }

        public void setOrderDriverDTO(OrderDriverDTO orderDriverDTO) {
            this.orderDriverDTO = orderDriverDTO;
        }

        /**
         * The driver assigned to the car (the same fields as a dispatched driver).
         */
        public static class OrderDriverDTO extends OrderDriverAllocateBean {
        }
    }

    /**
     * A driver the receiving unit dispatched.
     */
    public static class OrderDriverAllocateBean implements Serializable {
        /**
         * This class has to stay Serializable. It is the superclass of OrderDriverDTO and the
         * element type of orderDriverList, both reachable from AllocateListBean, and Java
         * serialization throws NotSerializableException on any non-serializable object in the
         * graph.
         */
        private String driverUserId;
        private String driverUserRealName;
        private String driverUserPhone;

        public String getDriverUserId() {
            return driverUserId;
        }

        public void setDriverUserId(String driverUserId) {
            this.driverUserId = driverUserId;
        }

        public String getDriverUserRealName() {
            return driverUserRealName;
        }

        public void setDriverUserRealName(String driverUserRealName) {
            this.driverUserRealName = driverUserRealName;
        }

        public String getDriverUserPhone() {
            return driverUserPhone;
        }

        public void setDriverUserPhone(String driverUserPhone) {
            this.driverUserPhone = driverUserPhone;
        }
    }
}
