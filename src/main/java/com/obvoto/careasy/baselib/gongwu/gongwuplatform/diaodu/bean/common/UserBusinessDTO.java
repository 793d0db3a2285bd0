/*
 * Serializable holder of seven String properties for one userId, with plain getters and setters;
 * the flags, score and dutyLevel are all stored as text with no parsing or validation.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common;

import java.io.Serializable;

//用户/司机业务属性
public class UserBusinessDTO implements Serializable {

    private String userId;
    /**
     * The is-prefixed properties are Strings, not booleans, so an unset one reads as null and
     * callers must compare its text.
     */
    private String isDriver;
    private String isDiaodu;
    private String isCheck;
    /**
     * score stays text here; any numeric use needs parsing by the caller, which must also handle
     * null.
     */
    private String score;
    private String dutyLevel;
    private String isFaceLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(String isDriver) {
        this.isDriver = isDriver;
    }

    public String getIsDiaodu() {
        return isDiaodu;
    }

    public void setIsDiaodu(String isDiaodu) {
        this.isDiaodu = isDiaodu;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsFaceLogin() {
        return isFaceLogin;
    }

    public void setIsFaceLogin(String isFaceLogin) {
        this.isFaceLogin = isFaceLogin;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(String dutyLevel) {
        this.dutyLevel = dutyLevel;
    }
}
