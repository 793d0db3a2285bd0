/*
 * Carries the result of choosing a route: the pickup and drop-off address beans plus two string
 * fields for the route preference and the summed distance. Fields are plain and mutable with no
 * checks, so each one stays null until its setter is called.
 */
package com.obvoto.careasy.holidaytravel.bean;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;

import java.io.Serializable;

public class HolidayChooseRouteFinishEvent implements Serializable {

    /**
     * Same address bean type that the route-planning fragments read their lat and lng strings
     * from.
     */
    private OnlineApplyOrderAddressBean upAddressBean;
    private OnlineApplyOrderAddressBean downAddressBean;
    // 路线偏好
    private String policy;
    // 路程和
    private String mile;

    public OnlineApplyOrderAddressBean getUpAddressBean() {
        return upAddressBean;
    }

    public void setUpAddressBean(OnlineApplyOrderAddressBean upAddressBean) {
        this.upAddressBean = upAddressBean;
    }

    public OnlineApplyOrderAddressBean getDownAddressBean() {
        return downAddressBean;
    }

    public void setDownAddressBean(OnlineApplyOrderAddressBean downAddressBean) {
        this.downAddressBean = downAddressBean;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }
}
