package com.obvoto.careasy.baselib.base.mysetting.activity;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

/**
 * The service centre's refuse-order setting (see RefuseOrderSetting): kept through the V2 driver
 * paths, and in the new driver mode with refusing always or in a period.
 */
public class SCRefuseOrderSettingActivity extends RefuseOrderSetting {

    @Override
    protected boolean offersPeriod() {
        return CommonUtils.isNewDriverMode();
    }

    @Override
    protected String loadUrl() {
        return offersPeriod() ? ApiUrls.driverRejectOrderSetting2Url : ApiUrls.driverRejectOrderSettingUrl;
    }

    @Override
    protected String saveUrl() {
        return offersPeriod() ? ApiUrls.updateDriverRejectOrderSetting2Url : ApiUrls.updateDriverRejectOrderSettingUrl;
    }
}
