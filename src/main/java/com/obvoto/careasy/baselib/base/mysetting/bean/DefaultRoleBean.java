/*
 * Describes one organization role: a deploy sign, an organization name and a flag for the default.
 * defaultRole is a primitive boolean, so it reads false until set, unlike DefaultOrganAdapter,
 * which marks the default with a "YES" string.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

import java.io.Serializable;

public class DefaultRoleBean implements Serializable {
    private String deploySign;
    private String organName;
    private boolean defaultRole;

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public boolean isDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(boolean defaultRole) {
        this.defaultRole = defaultRole;
    }
}
