/*
 * Lets DiaoduOrderFiltrateActivity hand the organ beans ticked at confirm time back to whoever
 * launched it.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform;

import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.List;

public interface FromOrganSelectCallback {

    /**
     * 选中的所属机构
     * @param fromOrgans
     */
    void onFromOrgansSelected(List<FromOrganBean> fromOrgans);

}
