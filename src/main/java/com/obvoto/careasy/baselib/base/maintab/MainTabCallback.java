package com.obvoto.careasy.baselib.base.maintab;

/**
 * Fragment通信接口
 */
public interface MainTabCallback {


    /**
     * 通知重置Fragment内部状态
     */
    void onReset();

    /**
     * Called after switching to a government or company organ, as onReset is after switching to a
     * rent or service-center one.
     */
    void onSwitchToGov();

}
