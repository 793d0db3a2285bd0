/*
 * Carries an order address, a LatLng and an isUpAddress flag that defaults to false. The flag and
 * the LatLng are public fields, so they can be set directly as well as through their accessors,
 * and both routes read and write the same fields.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;

import java.io.Serializable;

public class StationLocationEvent implements Serializable{
	private OnlineApplyOrderAddressBean mAddressBean;
	public boolean isUpAddress;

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
		this.mAddressBean = addressBean;
	}

	public LatLng getLatLng() {
		return mLatLng;
	}

	public void setLatLng(LatLng latLng) {
		this.mLatLng = latLng;
	}
}
