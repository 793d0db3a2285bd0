/*
 * Serializable event carrying one barrage-open setting as a String, whose value format is left to
 * callers.
 */
package com.obvoto.careasy.baselib.base.chatui.bean;

import java.io.Serializable;

public class UpdateSwitchEvent implements Serializable {
    private String barrageOpen;

    public String getBarrageOpen() {
        return barrageOpen;
    }

    public void setBarrageOpen(String barrageOpen) {
        this.barrageOpen = barrageOpen;
    }
}
