/*
 * Holds one organisation entry of the logged-in user: its ids, names, platform and role details, a
 * driver flag and a service url. Every value, the flags included, is kept as a String. The first
 * six fields have setters and the last five have only getters.
 */
package com.obvoto.careasy.baselib.base.login.bean;

import java.io.Serializable;

/**
 * LoginBusinessOrganDTOBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class LoginBusinessOrganDTOBean implements Serializable {

    private String authId;
    private String defaultOrganSwitch;
    private String deploySign;
    private String organId;
    private String organName;
    private String platformType;
    private String deptName;
    private String roleType;
    private String userRealName;
    private String isDriver;
    private String serviceUrl;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getDefaultOrganSwitch() {
        return defaultOrganSwitch;
    }

    public void setDefaultOrganSwitch(String defaultOrganSwitch) {
        this.defaultOrganSwitch = defaultOrganSwitch;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * deptName through serviceUrl have no setters, so once the object is built, code here can read
     * these five values but not change them.
     */
    public String getDeptName() {
        return deptName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getIsDriver() {
        return isDriver;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
