/*
 * Mirrors one order of the business manager's order list, with fields filled from the server's
 * JSON and exposed only through getters, so nothing in the app changes them after parsing. An
 * order carries its number, applicant organisation, start time, type and status codes as text, its
 * passengers, the car types asked for, the cars assigned, and its pick-up and drop-off addresses.
 * The car and address types come from the shared rent-platform dispatch DTO package.
 */
package com.obvoto.careasy.customorder.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.DownOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.UpOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;

import java.util.List;

/**
 * One order of the business manager's order list (pageBusinessManagerOrder "list"), read by Gson
 * under the server's field names.
 */
public class CustomOrderBean {

    private String orderId;
    private String orderSn;
    private String applyOrganName;
    private String startTime;
    /**
     * orderType and type are two separate fields; the bean holds both as text and does not relate
     * them.
     */
    private String orderType;
    private String selectCarType;
    /**
     * Price kept as text, so any sum or comparison needs a parse by the caller.
     */
    private String buyoutPrice;
    private String orderStatusApp;
    private String type;
    private String orderEntry;
    /**
     * A list absent from the JSON stays null rather than empty, so readers should check it before
     * iterating.
     */
    private List<OrderUserListBean> orderUserList;
    private List<OrderCarinfoListBean> orderCarinfoList;
    private List<OrderCarListBean> orderCarList;
    private UpOrderAddressDTO upOrderAddressDTO;
    private DownOrderAddressDTO downOrderAddressDTO;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getApplyOrganName() {
        return applyOrganName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSelectCarType() {
        return selectCarType;
    }

    public String getBuyoutPrice() {
        return buyoutPrice;
    }

    public String getOrderStatusApp() {
        return orderStatusApp;
    }

    public String getType() {
        return type;
    }

    public String getOrderEntry() {
        return orderEntry;
    }

    public List<OrderUserListBean> getOrderUserList() {
        return orderUserList;
    }

    public List<OrderCarinfoListBean> getOrderCarinfoList() {
        return orderCarinfoList;
    }

    public List<OrderCarListBean> getOrderCarList() {
        return orderCarList;
    }

    public UpOrderAddressDTO getUpOrderAddressDTO() {
        return upOrderAddressDTO;
    }

    public DownOrderAddressDTO getDownOrderAddressDTO() {
        return downOrderAddressDTO;
    }

    /**
     * A passenger of the order.
     */
    public static class OrderUserListBean {
        /**
         * Passenger name, phone and department, read-only like the order itself.
         */
        private String userRealName;
        private String userPhone;
        private String userDeptName;

        public String getUserRealName() {
            return userRealName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserDeptName() {
            return userDeptName;
        }
    }
}
