/*
 * Event object carrying one boolean flag, which reads false until setAuthsuccess(true) is called.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * 认证成功事件
 */

public class AuthSuccessEvent {

    private boolean authsuccess;

    public boolean getAuthsuccess() {
        return authsuccess;
    }

    public void setAuthsuccess(boolean authsuccess) {
        this.authsuccess = authsuccess;
    }
}
