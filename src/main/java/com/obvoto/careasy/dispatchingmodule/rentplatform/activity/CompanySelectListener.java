/*
 * Receives the transfer company the user picked; TransferActivity stores it for later submission.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.TransferCompanyBean;

public interface CompanySelectListener {
    void onCompanySelected(TransferCompanyBean company);
}
