/*
 * Holds one department member as Gson builds it from the server's member lists, such as the
 * organisation search's userList, for DeptUserAdapter to show. Gson matches JSON keys to field
 * names, so renaming a field silently leaves that value null after parsing. Serializable, so the
 * bean can be put into an Intent or Bundle.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * A person of a department in the contacts tree.
 */
public class MessageDeptmentUserBean implements Serializable {
    private String userId;
    private String realName;
    private String phone;
    private String deptName;
    private String duty;
    private String major;
    /**
     * Kept apart from userId, so a caller must pick the id that matches the service it talks to.
     */
    private String imUserId;
    private String authId;
    private String headImg;
    /**
     * Starts false. Gson sets it only when the JSON has a "choosed" key, so the selection state
     * normally comes from the code that lists the bean.
     */
    private boolean choosed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
