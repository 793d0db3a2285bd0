/*
 * Carries a single ispickUp flag, which stays false until setIspickUp changes it.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

public class postEvent {
    private boolean ispickUp;
    public boolean ispickUp() {
        return ispickUp;
    }

    public void setIspickUp(boolean ispickUp) {
        this.ispickUp = ispickUp;
    }
}
