/*
 * Serializable wrapper for one order address object; the setter stores the reference itself, so
 * later edits to that address show through this event.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;

import java.io.Serializable;

public class LocationChanegEvent implements Serializable {

    private OnlineApplyOrderAddressBean mOrderAddressBean;

    public OnlineApplyOrderAddressBean getOrderAddressBean() {
        return mOrderAddressBean;
    }

    public void setOrderAddressBean(OnlineApplyOrderAddressBean orderAddressBean) {
        mOrderAddressBean = orderAddressBean;
    }
}
