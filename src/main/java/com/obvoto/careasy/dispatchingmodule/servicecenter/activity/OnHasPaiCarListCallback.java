/*
 * Single-method callback interface through which a caller receives a list of RentHasPaiCarModel
 * items.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;

import java.util.List;

public interface OnHasPaiCarListCallback {
    void onHasPaiCarListLoaded(List<RentHasPaiCarModel> listbean);
}
