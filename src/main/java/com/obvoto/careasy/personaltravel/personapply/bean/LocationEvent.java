/*
 * Carries an order address, a map coordinate and an up-address flag. The flag and the coordinate
 * are public and also have accessors, so direct writes and setter calls change the same fields,
 * with no checks.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;

import java.io.Serializable;

public class LocationEvent implements Serializable {

    private com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean mAddressBean;
    /**
     * False until set.
     */
    public boolean isUpAddress;
    /**
     * Null until set; neither route fills in a default point.
     */
    public LatLng mLatLng;

    public OnlineApplyOrderAddressBean getAddressBean() {
        return mAddressBean;
    }

    public boolean isUpAddress() {
        return isUpAddress;
    }

    public void setUpAddress(boolean upAddress) {
        isUpAddress = upAddress;
    }

    public void setAddressBean(OnlineApplyOrderAddressBean addressBean) {
        mAddressBean = addressBean;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        mLatLng = latLng;
    }
}
