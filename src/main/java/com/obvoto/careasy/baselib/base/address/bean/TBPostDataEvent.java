/*
 * Event object that carries one TBCommonAddressAndRouteBean; the setter stores the given reference
 * and the getter returns it, null until it is set.
 */
package com.obvoto.careasy.baselib.base.address.bean;

import java.io.Serializable;

public class TBPostDataEvent implements Serializable{
    private TBCommonAddressAndRouteBean mTBCommonAddressAndRouteBean;

    public TBCommonAddressAndRouteBean getTBCommonAddressAndRouteBean() {
        return mTBCommonAddressAndRouteBean;
    }

    public void setTBCommonAddressAndRouteBean(TBCommonAddressAndRouteBean TBCommonAddressAndRouteBean) {
        mTBCommonAddressAndRouteBean = TBCommonAddressAndRouteBean;
    }
}
