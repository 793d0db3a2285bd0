package com.ixlavio.careasy.servicepointmodule.bean;

/**
 * A driver of a service point, from the list pageBranchDriver answers; filled by Gson, field
 * names are the JSON keys.
 */
public class DriverStatusBean {

    private String avatarUrl;
    private String realName;
    private String username;
    private String phone;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
