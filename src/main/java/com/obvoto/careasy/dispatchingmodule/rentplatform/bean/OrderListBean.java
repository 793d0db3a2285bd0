/*
 * Holds the order part of a rent dispatch detail as read-only data: its number, creation and start
 * times, applicant, flight or train number, passengers, car types asked for, cars sent, places and
 * the dispatcher's remark. Every field is set from JSON and returned unchanged by its getter, with
 * no setters. The car, passenger and address types come from the rent-platform order and start
 * packages.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.order.OrderUserListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start.DownOrderAddressDTO;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.start.UpOrderAddressDTO;

import java.util.List;

/**
 * The order of a rent dispatch detail (its orderBaseDTO, read with Gson): number, times, applicant,
 * passengers, flight or train, the car types asked for and the cars sent, the places and the
 * dispatcher's remark.
 */
public class OrderListBean {
    private String orderSn;
    /**
     * Creation and start times are both text; the bean neither parses nor compares them.
     */
    private String dateCreated;
    private String startTime;
    private String applyUserRealName;
    /**
     * One field serves for either a flight or a train number.
     */
    private String flightTrainNumber;
    private List<OrderUserListBean> orderUserList;
    private List<OrderCarinfoListBean> orderCarinfoList;
    private List<OrderCarListBean> orderCarList;
    private UpOrderAddressDTO upOrderAddressDTO;
    private DownOrderAddressDTO downOrderAddressDTO;
    /**
     * Stays null when the answer leaves the remark out.
     */
    private String dispatchRemark;

    public String getOrderSn() {
        return orderSn;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getApplyUserRealName() {
        return applyUserRealName;
    }

    public String getFlightTrainNumber() {
        return flightTrainNumber;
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

    public String getDispatchRemark() {
        return dispatchRemark;
    }
}
