/*
 * Groups a remark, a list of AddProjectBean fee items and a list of OrderCarDTOListBean order-car
 * entries. Each order-car entry carries car, route, mileage, fee and time values, its own
 * OrderCarFeeListBean fee rows and an OrderBaseDTO holding an order serial. It also keeps
 * selection and edit flags, an AddProjectBean fee list and two totals held as strings. No method
 * computes a total, so every value is only what a setter stored. The nested
 * DriverItemFeeDiyDTOListBean describes a fee-item row, while the outer fee list is typed with
 * AddProjectBean.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance walks both lists and every nested bean. Each nested class here
 * implements Serializable, as does AddProjectBean.
 */
public class AssociatedOrderBean implements Serializable {

    private String remark;

    /**
     * Typed as AddProjectBean rather than the nested DriverItemFeeDiyDTOListBean, so entries
     * follow AddProjectBean's equality on carNo, vin and itemFeeDiyId.
     */
    private List<AddProjectBean> driverItemFeeDiyDTOList;

    /**
     * The setter stores the caller's list reference, so edits to the selection or edit flags of
     * entries obtained from this list change the same objects held here.
     */
    private List<OrderCarDTOListBean> orderCarDTOList;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<AddProjectBean> getDriverItemFeeDiyDTOList() {
        return driverItemFeeDiyDTOList;
    }

    public void setDriverItemFeeDiyDTOList(List<AddProjectBean> driverItemFeeDiyDTOList) {
        this.driverItemFeeDiyDTOList = driverItemFeeDiyDTOList;
    }

    public List<OrderCarDTOListBean> getOrderCarDTOList() {
        return orderCarDTOList;
    }

    public void setOrderCarDTOList(List<OrderCarDTOListBean> orderCarDTOList) {
        this.orderCarDTOList = orderCarDTOList;
    }

    /**
     * Fee-item row with several Object-typed fields, so any value type fits and readers must cast.
     * Unlike AddProjectBean it has logicDelete and no car or meter fields. It does not override
     * equals, so two rows compare equal only when they are the same instance.
     */
    public static class DriverItemFeeDiyDTOListBean implements Serializable{

        /**
         * fee is a string, so any arithmetic on it needs parsing by the caller.
         */
        private String fee;
        private String itemFeeDiyId;
        private String feeItemName;
        private Object feeItem;
        private String dateCreated;
        private String lastUpdated;
        /**
         * Object rather than int, so an absent value stays null instead of becoming 0 as in
         * AddProjectBean.sortNo.
         */
        private Object sortNo;
        private Object requiredStatus;
        private String organId;
        private String feeType;
        private Object feeItemValue;
        private Object feeItemValueUnit;
        /**
         * Kept as given; nothing in this class filters or hides rows based on it.
         */
        private String logicDelete;
        private String diyDefault;


        private String invoiceNum; //发票数量


        public String getInvoiceNum() {
            return invoiceNum;
        }

        public void setInvoiceNum(String invoiceNum) {
            this.invoiceNum = invoiceNum;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getItemFeeDiyId() {
            return itemFeeDiyId;
        }

        public void setItemFeeDiyId(String itemFeeDiyId) {
            this.itemFeeDiyId = itemFeeDiyId;
        }

        public String getFeeItemName() {
            return feeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }

        public Object getFeeItem() {
            return feeItem;
        }

        public void setFeeItem(Object feeItem) {
            this.feeItem = feeItem;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public Object getSortNo() {
            return sortNo;
        }

        public void setSortNo(Object sortNo) {
            this.sortNo = sortNo;
        }

        public Object getRequiredStatus() {
            return requiredStatus;
        }

        public void setRequiredStatus(Object requiredStatus) {
            this.requiredStatus = requiredStatus;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public Object getFeeItemValue() {
            return feeItemValue;
        }

        public void setFeeItemValue(Object feeItemValue) {
            this.feeItemValue = feeItemValue;
        }

        public Object getFeeItemValueUnit() {
            return feeItemValueUnit;
        }

        public void setFeeItemValueUnit(Object feeItemValueUnit) {
            this.feeItemValueUnit = feeItemValueUnit;
        }

        public String getLogicDelete() {
            return logicDelete;
        }

        public void setLogicDelete(String logicDelete) {
            this.logicDelete = logicDelete;
        }

        public String getDiyDefault() {
            return diyDefault;
        }

        public void setDiyDefault(String diyDefault) {
            this.diyDefault = diyDefault;
        }
    }

    /**
     * Declares no equals or hashCode, so list lookups compare identity, and two instances with the
     * same orderCarId are still distinct.
     */
    public static class OrderCarDTOListBean implements Serializable{
        /**
         * orderCarId and orderId are plain strings, and nothing here checks that the
         * OrderCarFeeListBean rows carry the same ids.
         */
        private String orderCarId;
        private String orderId;
        private String carId;
        private String carNo;
        private String idCard;
        private String startAddress;
        private String endAddress;
        /**
         * totalMile is text, so mileage math needs parsing first.
         */
        private String totalMile;
        /**
         * orderCarFee is a double, while totalFee and allFee are strings. None is derived from
         * another or from the fee lists, so each is set separately. Binary doubles are inexact:
         * 0.1 + 0.2 gives 0.30000000000000004, so the value needs rounding before it is shown.
         */
        private double orderCarFee;
        private String orderCarStatus;
        private String startTime;
        private String endTime;
        /**
         * Reached through getOrderCarFeeList and setOrderCarFeeList, so the property name and the
         * toString label orderCarFeeList differ from this field's name.
         */
        private List<OrderCarFeeListBean> driverOrderCarFeeList;

        private boolean isSelect = false;// 是否选中，默认为false
        private String totalFee;
        private OrderBaseDTO orderBaseDTO;
        /**
         * Holds AddProjectBean items, and setFeeList stores the caller's list reference rather
         * than a copy.
         */
        private List<AddProjectBean> feeList;
        private boolean isEdit = false; // 在添加里是否编辑
        private String allFee;

        public String getAllFee() {
            return allFee;
        }

        public void setAllFee(String allFee) {
            this.allFee = allFee;
        }

        /**
         * A boolean getter named isEdit makes the bean property "edit", while the field itself is
         * named isEdit.
         */
        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public List<AddProjectBean> getFeeList() {
            return feeList;
        }

        public void setFeeList(List<AddProjectBean> feeList) {
            this.feeList = feeList;
        }

        public OrderBaseDTO getOrderBaseDTO() {
            return orderBaseDTO;
        }

        public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

        /**
         * Likewise exposes the isSelect field as the bean property "select".
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getOrderCarId() {
            return orderCarId;
        }

        public void setOrderCarId(String orderCarId) {
            this.orderCarId = orderCarId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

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

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public String getTotalMile() {
            return totalMile;
        }

        public void setTotalMile(String totalMile) {
            this.totalMile = totalMile;
        }

        public double getOrderCarFee() {
            return orderCarFee;
        }

        public void setOrderCarFee(double orderCarFee) {
            this.orderCarFee = orderCarFee;
        }

        public String getOrderCarStatus() {
            return orderCarStatus;
        }

        public void setOrderCarStatus(String orderCarStatus) {
            this.orderCarStatus = orderCarStatus;
        }


        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<OrderCarFeeListBean> getOrderCarFeeList() {
            return driverOrderCarFeeList;
        }

        public void setOrderCarFeeList(List<OrderCarFeeListBean> driverOrderCarFeeList) {
            this.driverOrderCarFeeList = driverOrderCarFeeList;
        }

        @Override
        public String toString() {

            // Nests the toString of every OrderCarFeeListBean and AddProjectBean in the lists, so
            // output grows with list length, and a null list prints as null. OrderBaseDTO has no
            // toString override, so orderBaseDTO prints as its class name and hash code.
            return "OrderCarDTOListBean{" +
                    "orderCarId='" + orderCarId + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", carId='" + carId + '\'' +
                    ", carNo='" + carNo + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", startAddress='" + startAddress + '\'' +
                    ", endAddress='" + endAddress + '\'' +
                    ", totalMile='" + totalMile + '\'' +
                    ", orderCarFee=" + orderCarFee +
                    ", orderCarStatus='" + orderCarStatus + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", orderCarFeeList=" + driverOrderCarFeeList +
                    ", isSelect=" + isSelect +
                    ", totalFee='" + totalFee + '\'' +
                    ", orderBaseDTO=" + orderBaseDTO +
                    ", feeList=" + feeList +
                    ", isEdit=" + isEdit +
                    ", allFee='" + allFee + '\'' +
                    '}';
        }

        /**
         * Holds only an order serial string. OrderCarFeeListBean has its own orderSn field, and
         * nothing here keeps the two in step.
         */
        public static class OrderBaseDTO implements Serializable {

            private String orderSn;

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }
        }

        /**
         * One fee row of an order car. Every field is a string, fee included, so a numeric total
         * needs parsing by the caller. Like its enclosing class, it keeps Object's identity
         * equals.
         */
        public static class OrderCarFeeListBean implements Serializable {

            private String orderCarFeeId;
            private String orderCarId;
            private String orderId;
            private String feeType;
            private String fee;
            private String feeItemName;
            private String itemFeeDiyId;
            /**
             * Kept as raw text; nothing in this class parses it.
             */
            private String feeJson;

            private String diyDefault;
            private String invoiceNum;
            private String note;
            private String dateCreated;
            private String lastUpdated;
            private String orderSn;

            public String getDiyDefault() {
                return diyDefault;
            }

            public void setDiyDefault(String diyDefault) {
                this.diyDefault = diyDefault;
            }

            public String getInvoiceNum() {
                return invoiceNum;
            }

            public void setInvoiceNum(String invoiceNum) {
                this.invoiceNum = invoiceNum;
            }

            public String getItemFeeDiyId() {
                return itemFeeDiyId;
            }

            public void setItemFeeDiyId(String itemFeeDiyId) {
                this.itemFeeDiyId = itemFeeDiyId;
            }

            public String getFeeItemName() {
                return feeItemName;
            }

            public void setFeeItemName(String feeItemName) {
                this.feeItemName = feeItemName;
            }

            public String getOrderCarFeeId() {
                return orderCarFeeId;
            }

            public void setOrderCarFeeId(String orderCarFeeId) {
                this.orderCarFeeId = orderCarFeeId;
            }

            public String getOrderCarId() {
                return orderCarId;
            }

            public void setOrderCarId(String orderCarId) {
                this.orderCarId = orderCarId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getFeeType() {
                return feeType;
            }

            public void setFeeType(String feeType) {
                this.feeType = feeType;
            }

            public String getFeeJson() {
                return feeJson;
            }

            public void setFeeJson(String feeJson) {
                this.feeJson = feeJson;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getDateCreated() {
                return dateCreated;
            }

            public void setDateCreated(String dateCreated) {
                this.dateCreated = dateCreated;
            }

            public String getLastUpdated() {
                return lastUpdated;
            }

            public void setLastUpdated(String lastUpdated) {
                this.lastUpdated = lastUpdated;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            @Override
            public String toString() {
                // Prints only orderCarFeeId, orderCarId, orderId, fee, feeType, feeJson, note,
                // dateCreated, lastUpdated and orderSn. feeItemName, itemFeeDiyId, diyDefault and
                // invoiceNum never appear in this output.
                return "OrderCarFeeListBean{" +
                        "orderCarFeeId='" + orderCarFeeId + '\'' +
                        ", orderCarId='" + orderCarId + '\'' +
                        ", orderId='" + orderId + '\'' +
                        ", fee='" + fee + '\'' +
                        ", feeType='" + feeType + '\'' +
                        ", feeJson='" + feeJson + '\'' +
                        ", note='" + note + '\'' +
                        ", dateCreated='" + dateCreated + '\'' +
                        ", lastUpdated='" + lastUpdated + '\'' +
                        ", orderSn='" + orderSn + '\'' +
                        '}';
            }
        }
    }
}
