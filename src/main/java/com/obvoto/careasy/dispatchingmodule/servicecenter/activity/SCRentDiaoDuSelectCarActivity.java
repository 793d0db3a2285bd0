package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoDuSelectCarActivity;

/**
 * The service-centre car picker: the rent dispatch car picker under the service-centre route
 * (same extras "mHasPaiCarListData"/"mCarNosListPrimary", same result).
 */
public class SCRentDiaoDuSelectCarActivity extends RentDiaoDuSelectCarActivity {
}
