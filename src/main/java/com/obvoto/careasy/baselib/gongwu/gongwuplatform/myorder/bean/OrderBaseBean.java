/*
 * Gathers the head data of one order: number, types, entry, start and apply times, and applicant
 * details. It also holds the passenger list, get-on and get-off addresses, the car list, the
 * chosen car type, and dispatch-check, organisation and branch fields. Every field has a getter
 * and none has a setter. OrderAddressBean, OrderUserBean and OrderCarinfoListBean all implement
 * Serializable, which default serialization of this class needs.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;

import java.io.Serializable;
import java.util.List;

/**
 * OrderBaseBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class OrderBaseBean implements Serializable {

    private String orderSn;
    private String orderType;
    private String orderEntry;
    private String type;
    private String startTime;
    private String applyTime;
    /**
     * The getter hands out this list itself, not a copy.
     */
    private List<OrderUserBean> orderUserList;
    private String applyUserRealName;
    private String applyUserDuty;
    private String applyUserPhone;
    private String applyDeptName;
    /**
     * Both addresses use OrderAddressBean, so each also carries lat and lng strings beside its
     * text.
     */
    private OrderAddressBean upOrderAddressDTO;
    private OrderAddressBean downOrderAddressDTO;
    /**
     * Its elements are also Parcelable, so a single car can be put into a Bundle without this
     * whole bean.
     */
    private List<OrderCarinfoListBean> orderCarinfoList;
    private String selectCarType;
    /**
     * Kept apart from orderSn. The two are separate strings, and nothing here derives one from the
     * other.
     */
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

    public List<OrderUserBean> getOrderUserList() {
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

    public OrderAddressBean getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    public OrderAddressBean getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    public List<OrderCarinfoListBean> getOrderCarinfoList() {
        return orderCarinfoList;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public String getApplyTime() {
        return applyTime;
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
