/*
 * Bundles what a company selection produces: branch id, server phone, service organ id and name, a
 * car platform object and a mode flag. Each field is set separately with no cross-checks, so a
 * receiver may see some values filled and others still null.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

public class SelfDriverSelectCompanyFinishEvent {

    private String branchId;
    private String serverPhone;
    private String serviceOrganId;
    private String serviceOrganName;

    /**
     * Held by reference and null until set, so readers must check it before use.
     */
    private CompanyPlatBean.CarPlatBean carPlatBean;

    public CompanyPlatBean.CarPlatBean getCarPlatBean() {
        return carPlatBean;
    }

    public void setCarPlatBean(CompanyPlatBean.CarPlatBean carPlatBean) {
        this.carPlatBean = carPlatBean;
    }

    public boolean isSelfDriver() {
        return isSelfDriver;
    }

    public void setSelfDriver(boolean selfDriver) {
        isSelfDriver = selfDriver;
    }

    /**
     * Defaults to false, so an event whose setter was never called reads as the non-self-drive
     * case.
     */
    private boolean isSelfDriver = false;//判断是自驾还是用车平台
    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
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
