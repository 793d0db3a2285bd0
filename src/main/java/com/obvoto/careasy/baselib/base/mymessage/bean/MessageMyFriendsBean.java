/*
 * Holds one friend entry of the user's friend lists as Gson parses it from the friends reply. Each
 * field is filled from the JSON key of the same name, and a key that is absent leaves its field
 * null. Besides the person's own data, it carries their organisation and department names, an
 * image address and a selection flag for list screens. Serializable, so it can be passed in an
 * Intent or Bundle.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * A friend of the user in the contacts lists, as the friends call returns it.
 */
public class MessageMyFriendsBean implements Serializable {
    private String authId;
    private String userId;
    private String realName;
    private String namePinYin;
    private String imUserId;
    private String phone;
    private String organName;
    private String deptName;
    private String duty;
    private String headImg;
    /**
     * Defaults to false and is filled only if the reply carries a "choosed" key. Otherwise the
     * screen that lists friends sets it, for example when the user picks members.
     */
    private boolean choosed;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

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

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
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
