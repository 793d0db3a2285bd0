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
     * Second refresh hook that every implementing tab must provide alongside onReset.
     */
    void onRefresh2();

}
