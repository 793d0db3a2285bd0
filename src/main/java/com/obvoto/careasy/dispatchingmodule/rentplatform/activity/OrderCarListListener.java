/*
 * Callback that hands a loaded list of OrderCarListBean entries, nested in NewRentDiaoduBean, to a
 * listener.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.List;

public interface OrderCarListListener {
    void onOrderCarListLoaded(List<NewRentDiaoduBean.OrderCarListBean> orderCarList);
}
