/*
 * Represents one contact in a group chat contact list: real name, its pinyin form, role, auth id
 * and IM user id as Strings, plus a selection flag. It is Serializable and has only plain
 * accessors with no checks.
 */
package com.obvoto.careasy.baselib.base.mymessage.bean;

import java.io.Serializable;

/**
 * 群交流联系人列表bean
 */

public class MessageGroupContactsBean implements Serializable {
    /**
     * Starts false as a Java boolean field, and only setChoosed changes it; no setter for the
     * contact data touches it.
     */
    private boolean choosed;//是否选中

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    private String role;
    private String namePinYin;
    private String authId;
    private String realName;
    private String imUserId;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }
}
