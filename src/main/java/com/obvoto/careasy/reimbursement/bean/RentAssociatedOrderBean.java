/*
 * Holds one order tied to a rental reimbursement, used for the detail display and for orders newly
 * added and picked. It carries order identity (orderId, orderCarId and a nested OrderBaseDTOBean
 * with the serial number), car plate, times, addresses, mileage and several fee totals. It also
 * holds two lists of RentShowFeeBean fee rows and a list of RentConfingBean config items. The
 * isSelect and isEdit flags start false and hold picking and editing state. Two alias accessor
 * pairs read and write the same address fields as the plain accessors.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报销详情
 */

public class RentAssociatedOrderBean implements Serializable {

    private String endServiceAddress;//服务结束地点
    private String startServiceAddress;//服务开始地点

    /**
     * Typed as an inner class of this bean, and only enumType and name of the task-mode object
     * have fields to hold them.
     */
    private DriverTaskMode driverTaskMode;//订单类型

    private String carNo;
    private String dateCreated;
    private String endTime;
    private String orderCarFee;
    /**
     * The order serial number is reachable only through this object. Its orderId and orderCarId
     * are independent of the top-level fields with the same names, so setting one does not update
     * the other.
     */
    private OrderBaseDTOBean orderBaseDTO;
    private List<RentShowFeeBean> orderCarFeeList;//报销显示项

    /**
     * Kept apart from orderCarFeeList: per its comment this list holds the rows as originally
     * applied, while orderCarFeeList holds the rows to display.
     */
    private List<RentShowFeeBean> driverReimbursementOrderCarFeeList;//报销显示项(原申请项)
    /**
     * 租车新增订单
     */
    private boolean isSelect = false;//点击选择

    private String orderId;
    private String totalMile;
    private String startTime;
    private String startAddress;
    private String endAddress;
    private String orderCarId;


    /**
     * orderCarFee, totalFee and allFee are three separate totals. None of them is computed from
     * the others, from confingBeanList or from the fee lists in this class.
     */
    private String totalFee;
    private List<RentConfingBean> confingBeanList;

    /**
     * isEdit为true时可以编辑
     */
    private boolean isEdit = false;//新增的是否可以点击编辑
    /**
     * Stays null until setAllFee is called; per its comment it is meant for the amount after a
     * change.
     */
    private String allFee;//总金额 修改之后使用


    public String getEndServiceAddress() {
        return endServiceAddress;
    }

    public void setEndServiceAddress(String endServiceAddress) {
        this.endServiceAddress = endServiceAddress;
    }

    public String getStartServiceAddress() {
        return startServiceAddress;
    }

    public void setStartServiceAddress(String startServiceAddress) {
        this.startServiceAddress = startServiceAddress;
    }

    public DriverTaskMode getDriverTaskMode() {
        return driverTaskMode;
    }

    public void setDriverTaskMode(DriverTaskMode driverTaskMode) {
        this.driverTaskMode = driverTaskMode;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<RentShowFeeBean> getDriverReimbursementOrderCarFeeList() {
        return driverReimbursementOrderCarFeeList;
    }

    public void setDriverReimbursementOrderCarFeeList(List<RentShowFeeBean> driverReimbursementOrderCarFeeList) {
        this.driverReimbursementOrderCarFeeList = driverReimbursementOrderCarFeeList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    /**
     * Alias of getEndAddress over endAddress, so setApplyDownAddress and setEndAddress overwrite
     * each other.
     */
    public String getApplyDownAddress() {
        return endAddress;
    }

    public void setApplyDownAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Alias of getStartAddress over startAddress. The up/start and down/end pairs must stay
     * matched if either is renamed.
     */
    public String getApplyUpAddress() {
        return startAddress;
    }

    public void setApplyUpAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public List<RentConfingBean> getConfingBeanList() {
        return confingBeanList;
    }

    public void setConfingBeanList(List<RentConfingBean> confingBeanList) {
        this.confingBeanList = confingBeanList;
    }

    /**
     * Prints only carNo, dateCreated, endTime, orderCarFee, orderBaseDTO and orderCarFeeList; ids,
     * flags, addresses and the other lists are left out. orderBaseDTO prints through its own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "RentAssociatedOrderBean{" +
                "carNo='" + carNo + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", endTime='" + endTime + '\'' +
                ", orderCarFee='" + orderCarFee + '\'' +
                ", orderBaseDTO=" + orderBaseDTO +
                ", orderCarFeeList=" + orderCarFeeList +
                '}';
    }

    public String getAllFee() {
        return allFee;
    }

    public void setAllFee(String allFee) {
        this.allFee = allFee;
    }

    /**
     * Per the field comment, editing an added order is allowed only when this is true; it is false
     * on every new instance.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrderCarFee() {
        return orderCarFee;
    }

    public void setOrderCarFee(String orderCarFee) {
        this.orderCarFee = orderCarFee;
    }

    public OrderBaseDTOBean getOrderBaseDTO() {
        return orderBaseDTO;
    }

    public void setOrderBaseDTO(OrderBaseDTOBean orderBaseDTO) {
        this.orderBaseDTO = orderBaseDTO;
    }

    public List<RentShowFeeBean> getOrderCarFeeList() {
        return orderCarFeeList;
    }

    public void setOrderCarFeeList(List<RentShowFeeBean> orderCarFeeList) {
        this.orderCarFeeList = orderCarFeeList;
    }

    /**
     * Selection flag for picking this order; false on every new instance.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field rather
     * than the parameter.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    /**
     * Non-static inner class, so constructing one with new needs an enclosing
     * RentAssociatedOrderBean, as in outer.new OrderBaseDTOBean().
     */
    public class OrderBaseDTOBean implements Serializable {
        private String orderSn;
        private String orderId;
        private String orderCarId;

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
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

        /**
         * Prints all three identifiers. This is the text that appears inside the enclosing bean's
         * toString.
         */
        @Override
        public String toString() {
            return "OrderBaseDTOBean{" +
                    "orderSn='" + orderSn + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderCarId='" + orderCarId + '\'' +
                    '}';
        }
    }

    /**
     * "driverTaskMode":{"enumType":"IVECO_ORDER_DRIVER_TASK","name":"普通用车","code":"Common_Use_Car"}
     */

    public class DriverTaskMode implements Serializable {
        /**
         * Only enumType and name are stored; the sample's code key has no field in this type to
         * hold it.
         */
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
