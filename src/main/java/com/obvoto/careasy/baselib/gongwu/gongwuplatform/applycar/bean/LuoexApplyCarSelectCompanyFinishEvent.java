/*
 * Holds a service organisation id and name and two boolean flags, all set through setters.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * 传回公司级联选择器所返回的数据
 */
public class LuoexApplyCarSelectCompanyFinishEvent {
    /**
     * Both flags default to false; the isX/setX accessor naming makes bean tools see properties
     * named serviceCenter and air.
     */
    private boolean isServiceCenter;
    private boolean isAir;
    /**
     * Null until set; nothing here checks that id and name belong together.
     */
    private String serviceOrganId;
    private String serviceOrganName;

    public boolean isAir() {
        return isAir;
    }

    public void setAir(boolean air) {
        isAir = air;
    }

    public boolean isServiceCenter() {
        return isServiceCenter;
    }

    public void setServiceCenter(boolean serviceCenter) {
        isServiceCenter = serviceCenter;
    }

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
