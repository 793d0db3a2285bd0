/*
 * Carries a serializable snapshot of authentication state: int status codes for the identity and
 * driver checks, a message, and the AllAuthBean with the detailed records. The status fields are
 * plain ints, so nothing limits them to the AuthStatus values, and both start at 0, the same as
 * AUTHIDLE.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

import java.io.Serializable;

public class AuthStatusBean implements Serializable{
    /**
     * Named int codes; the values skip 2 and 3 and run 0, 1, 4, 5, 6.
     */
    public interface AuthStatus{
        int AUTHIDLE = 0;
        int AUTHSUCC = 1;
        int UNAUTH = 4;
        int AUTHFAIL = 5;
        int AUTHDOING = 6;
    }

    private int authIDStatus;
    private int authDriverStatus;
    private String message;
    private AllAuthBean allAuthBean;

    public AllAuthBean getAllAuthBean() {
        return allAuthBean;
    }

    public void setAllAuthBean(AllAuthBean allAuthBean) {
        this.allAuthBean = allAuthBean;
    }

    public int getAuthIDStatus() {
        return authIDStatus;
    }

    public void setAuthIDStatus(int authIDStatus) {
        this.authIDStatus = authIDStatus;
    }

    public int getAuthDriverStatus() {
        return authDriverStatus;
    }

    public void setAuthDriverStatus(int authDriverStatus) {
        this.authDriverStatus = authDriverStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
