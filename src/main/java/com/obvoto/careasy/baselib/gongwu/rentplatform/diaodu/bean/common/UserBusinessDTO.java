/*
 * Holds seven string fields for one user, keyed by userId, with a plain getter and setter for each
 * and no logic. Values such as score and the is-flags are whatever strings were set, so any check
 * against them happens outside this class.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.common;

/**
 * 用户业务表（考核分，用户级别等等）
 * @ClassName UserBusinessDTO
 */
public class UserBusinessDTO {

    /**
     * A single declaration makes all seven fields Strings. The is-prefixed flags are therefore not
     * booleans, and callers must compare them against the exact string values they expect.
     */
    private String
            userId ,
            isDriver ,
            isDiaodu ,
            isCheck ,
            isFaceLogin ,
            score ,
            dutyLevel ;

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
