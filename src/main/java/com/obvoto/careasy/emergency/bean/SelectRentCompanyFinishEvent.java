/*
 * Serializable event object carrying the id and name of the service organization a user chose or
 * changed; both are plain strings set and read through their accessors.
 */
package com.obvoto.careasy.emergency.bean;

import java.io.Serializable;

/**
 * 说明：应急管理
 * 用户选择、修改租车公司成功事件
 */

public class SelectRentCompanyFinishEvent implements Serializable{
    private String serviceOrganId;
    private String serviceOrganName;

    public String getServiceOrganId() {
        return serviceOrganId;
    }

    public void setServiceOrganId(String serviceOrganId) {
        this.serviceOrganId = serviceOrganId;
    }

    public String getServiceOrganName() {
        return serviceOrganName;
    }

    public void setServiceOrganName(String serviceOrganName) {
        this.serviceOrganName = serviceOrganName;
    }
}
