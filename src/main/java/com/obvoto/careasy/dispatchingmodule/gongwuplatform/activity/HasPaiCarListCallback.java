/*
 * Single-method callback through which the caller receives a list of HasPaiCarModel items from its
 * supplier.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;

import java.util.List;

/**
 * 已派车辆回调
 */
public interface HasPaiCarListCallback {
    void onResult(List<HasPaiCarModel> hasPaiCarModelList);
}
