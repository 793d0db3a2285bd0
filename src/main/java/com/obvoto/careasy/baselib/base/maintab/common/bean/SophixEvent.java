/*
 * Mutable holder for one info string, set in the constructor and replaceable through setInfo.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

public class SophixEvent {
    String mInfo;

    public SophixEvent(String info) {
        mInfo = info;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
    }
}
