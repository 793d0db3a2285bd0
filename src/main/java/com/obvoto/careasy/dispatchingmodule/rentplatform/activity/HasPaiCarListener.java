/*
 * Callback that hands a loaded list of RentHasPaiCarModel entries to its listener.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;

import java.util.List;

public interface HasPaiCarListener {
    void onHasPaiCarLoaded(List<RentHasPaiCarModel> hasPaiCarModels);
}
