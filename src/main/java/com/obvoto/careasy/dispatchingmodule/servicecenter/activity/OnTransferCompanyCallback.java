/*
 * Single-method callback interface that passes one SCTransferCompanyBean to its implementer.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCTransferCompanyBean;

public interface OnTransferCompanyCallback {
    void onTransferCompanySelected(SCTransferCompanyBean bean);
}
