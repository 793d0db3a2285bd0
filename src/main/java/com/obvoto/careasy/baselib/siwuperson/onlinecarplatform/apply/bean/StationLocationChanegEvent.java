/*
 * Carries one OnlineApplyOrderAddressBean, which is null until setOrderAddressBean is called. The
 * class is marked Serializable, but that covers the address bean only if its type is serializable
 * too.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;

import java.io.Serializable;

public class StationLocationChanegEvent implements Serializable{
	private OnlineApplyOrderAddressBean mOrderAddressBean;

	public OnlineApplyOrderAddressBean getOrderAddressBean() {
		return mOrderAddressBean;
	}

	public void setOrderAddressBean(OnlineApplyOrderAddressBean onlineApplyOrderAddressBean) {
		this.mOrderAddressBean = onlineApplyOrderAddressBean;
	}
}
