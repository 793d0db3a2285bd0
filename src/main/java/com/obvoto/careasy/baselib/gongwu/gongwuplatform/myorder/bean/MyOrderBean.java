/*
 * Holds the data of one order as Strings for ids, status values, times, places, miles, costs and
 * contacts, plus a list of OrderCarVOListBean car rows and a list of ApplyAddressBean via places.
 * Each getter returns its field and each setter overwrites it, with no validation, derivation or
 * cross-field checks, so no call order matters. Unlike ApplyBaseBean, DriverMessageBean and
 * OrderBusinessBean, neither this class nor its nested row type implements Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyAddressBean;

import java.util.List;

/**
 * orderId and applyId, like orderSn and applySn, are independent fields. One can be set while the
 * other stays null, and nothing maps one to the other.
 */
public class MyOrderBean {

    private String orderId;
    private String applyId;
    private String applySn;
    private String orderSn;
    private String orderStatusApp;
    private String applyType;
    private String orderEntry;
    private String startTime;
    private String endTime;
    private String useTime;
    /**
     * upPlace and downPlace are plain strings, while via points are ApplyAddressBean objects in
     * viaPlaceList. The two forms are not linked, so changing one leaves the other as it was.
     */
    private String upPlace;
    private String downPlace;
    /**
     * miles and costs are strings with no parsing. Sums need the caller to convert them, for
     * example with new BigDecimal(costs), which throws NumberFormatException on an empty string
     * and NullPointerException on null.
     */
    private String miles;
    private String costs;
    private String serviceOrganId;
    private String serviceOrganName;
    private String checkerRealname;
    private String dispatcherRealname;
    /**
     * Stored as a String and not derived from orderCarVOList. It can therefore differ from that
     * list's size, for example "2" while the list holds three rows.
     */
    private String evaluatedOrderCarNum;
    private String dispatcherPhone;
    private String outerFlowStatus;
    private String type;
    private String serviceOrganPhone;
    private String productType;

    /**
     * flowStatus, outerFlowStatus and orderStatusApp are separate status strings. None is computed
     * from another, so each must be set on its own.
     */
    private String flowStatus;

    /**
     * Null rather than empty until set, so callers that loop over getOrderCarVOList() must check
     * for null first.
     */
    private List<OrderCarVOListBean> orderCarVOList;

    private List<ApplyAddressBean> viaPlaceList;



    public String getServiceOrganPhone() {
        return serviceOrganPhone;
    }

    public void setServiceOrganPhone(String serviceOrganPhone) {
        this.serviceOrganPhone = serviceOrganPhone;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<ApplyAddressBean> getViaPlaceList() {
        return viaPlaceList;
    }

    public void setViaPlaceList(List<ApplyAddressBean> viaPlaceList) {
        this.viaPlaceList = viaPlaceList;
    }

    public String getOuterFlowStatus() {
        return outerFlowStatus;
    }

    public void setOuterFlowStatus(String outerFlowStatus) {
        this.outerFlowStatus = outerFlowStatus;
    }

    public String getDispatcherPhone() {
        return dispatcherPhone;
    }

    public void setDispatcherPhone(String dispatcherPhone) {
        this.dispatcherPhone = dispatcherPhone;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getEvaluatedOrderCarNum() {
        return evaluatedOrderCarNum;
    }

    public void setEvaluatedOrderCarNum(String evaluatedOrderCarNum) {
        this.evaluatedOrderCarNum = evaluatedOrderCarNum;
    }

    public String getDispatcherRealname() {
        return dispatcherRealname;
    }

    public void setDispatcherRealname(String dispatcherRealname) {
        this.dispatcherRealname = dispatcherRealname;
    }

    public String getCheckerRealname() {
        return checkerRealname;
    }

    public void setCheckerRealname(String checkerRealname) {
        this.checkerRealname = checkerRealname;
    }

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getApplySn() {
        return applySn;
    }

    public void setApplySn(String applySn) {
        this.applySn = applySn;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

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

    public String getOrderStatusApp() {
        return orderStatusApp;
    }

    public void setOrderStatusApp(String orderStatusApp) {
        this.orderStatusApp = orderStatusApp;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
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

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUpPlace() {
        return upPlace;
    }

    public void setUpPlace(String upPlace) {
        this.upPlace = upPlace;
    }

    public String getDownPlace() {
        return downPlace;
    }

    public void setDownPlace(String downPlace) {
        this.downPlace = downPlace;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getCosts() {
        return costs;
    }

    public void setCosts(String costs) {
        this.costs = costs;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through the result changes this
     * bean directly.
     */
    public List<OrderCarVOListBean> getOrderCarVOList() {
        return orderCarVOList;
    }

    public void setOrderCarVOList(List<OrderCarVOListBean> orderCarVOList) {
        this.orderCarVOList = orderCarVOList;
    }

    /**
     * One car row within orderCarVOList, holding car, driver and dispatcher details as Strings,
     * each null until set. Because the class is static, a row is created without a MyOrderBean
     * instance and holds no reference to one.
     */
    public static class OrderCarVOListBean {

        private String orderCarId;

        private String dispatchUserId;

        private String carNo;
        private String driverUserRealName;
        private String driverUserPhone;
        private String dispatchUserRealName;
        private String dispatchUserPhone;

        /*备用车辆预计接车时间*/
        private String startTime;
        /*备用车辆预计还车时间*/
        private String endTime;

        public String getOrderCarId() {
            return orderCarId;
        }

        public void setOrderCarId(String orderCarId) {
            this.orderCarId = orderCarId;
        }

        public String getDispatchUserId() {
            return dispatchUserId;
        }

        public void setDispatchUserId(String dispatchUserId) {
            this.dispatchUserId = dispatchUserId;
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

        public String getDriverUserPhone() {
            return driverUserPhone;
        }

        public void setDriverUserPhone(String driverUserPhone) {
            this.driverUserPhone = driverUserPhone;
        }

        public String getDispatchUserRealName() {
            return dispatchUserRealName;
        }

        public void setDispatchUserRealName(String dispatchUserRealName) {
            this.dispatchUserRealName = dispatchUserRealName;
        }

        public String getDispatchUserPhone() {
            return dispatchUserPhone;
        }

        public void setDispatchUserPhone(String dispatchUserPhone) {
            this.dispatchUserPhone = dispatchUserPhone;
        }

        /**
         * The row's startTime and endTime belong to this car row only. Nothing copies them to or
         * from the outer bean's startTime and endTime.
         */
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
    }
}
