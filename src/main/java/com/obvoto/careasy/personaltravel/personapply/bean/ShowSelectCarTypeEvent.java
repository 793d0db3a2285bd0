package com.obvoto.careasy.personaltravel.personapply.bean;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;

import java.io.Serializable;

/**
 * Event that opens car type selection, with the current point and the order so far.
 */
public class ShowSelectCarTypeEvent implements Serializable {

    public LatLng currentPoint;
    public OnlineOrderBean mOnlineOrderBean;
    public boolean isPickUPair;


    public LatLng getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(LatLng currentPoint) {
        this.currentPoint = currentPoint;
    }

    public OnlineOrderBean getOnlineOrderBean() {
        return mOnlineOrderBean;
    }

    public boolean isPickUPair() {
        return isPickUPair;
    }

    public void setPickUPair(boolean pickUPair) {
        isPickUPair = pickUPair;
    }

    public void setOnlineOrderBean(OnlineOrderBean onlineOrderBean) {
        mOnlineOrderBean = onlineOrderBean;
    }

}
