/*
 * Holds the six string fields of a driver's licence entry with setters and getters and no other
 * logic. They match the first six fields of AllAuthBean.DriverLicAuthInfo, without its result
 * code, id, refuse reason and type.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

public class DriverAuthBean {

    /**
     * The switch is text, not a boolean, so callers interpret it.
     */
    private String driverCardAuthSwitch;
    private String realName;
    private String licenseNumber;
    private String fileNumber;
    /**
     * validDate is an unparsed string; nothing here checks its format.
     */
    private String validDate;
    private String authClass;

    public void setDriverCardAuthSwitch(String driverCardAuthSwitch) {
        this.driverCardAuthSwitch = driverCardAuthSwitch;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setAuthClass(String authClass) {
        this.authClass = authClass;
    }

    public String getDriverCardAuthSwitch() {
        return driverCardAuthSwitch;
    }

    public String getRealName() {
        return realName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getAuthClass() {
        return authClass;
    }
}
