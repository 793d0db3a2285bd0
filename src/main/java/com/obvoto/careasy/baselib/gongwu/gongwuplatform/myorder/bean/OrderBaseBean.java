package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import java.io.Serializable;

/**
 * OrderBaseBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderBaseBean implements Serializable {

    private String orderSn;
    private String orderType;
    private String orderEntry;
    private String type;
    private String startTime;
    private String orderUserList;
    private String applyUserRealName;
    private String applyUserDuty;
    private String applyUserPhone;
    private String applyDeptName;
    private String upOrderAddressDTO;
    private String downOrderAddressDTO;
    private String orderCarinfoList;
    private String selectCarType;
    private String orderId;
    private String dispatchCheckStatus;
    private String checkLevel;
    private String fromOrganName;
    private String fromOrganId;
    private String branchId;

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOrderUserList() {
        return orderUserList;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public String getApplyUserDuty() {
        return applyUserDuty;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public String getApplyDeptName() {
        return applyDeptName;
    }

    public String getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    public String getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    public String getOrderCarinfoList() {
        return orderCarinfoList;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDispatchCheckStatus() {
        return dispatchCheckStatus;
    }

    public String getCheckLevel() {
        return checkLevel;
    }

    public String getFromOrganName() {
        return fromOrganName;
    }

    public String getFromOrganId() {
        return fromOrganId;
    }

    public String getBranchId() {
        return branchId;
    }
}
