/*
 * Single-method callback interface through which a caller receives a list of
 * SCNewRentDiaoduBean.OrderCarListBean entries.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.List;

public interface OnOrderCarListCallback {
    void onOrderCarListLoaded(List<SCNewRentDiaoduBean.OrderCarListBean> listbean);
}
