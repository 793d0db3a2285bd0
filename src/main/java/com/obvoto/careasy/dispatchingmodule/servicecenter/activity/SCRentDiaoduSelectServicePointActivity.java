package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import com.obvoto.careasy.dispatchingmodule.rentplatform.activity.RentDiaoduSelectServicePointActivity;

/**
 * The service-centre service-point picker: the rent dispatch service-point picker under the
 * service-centre route (same extra "mServicePointListDataPrimary", same result).
 */
public class SCRentDiaoduSelectServicePointActivity extends RentDiaoduSelectServicePointActivity {
}
