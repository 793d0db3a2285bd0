package com.obvoto.careasy.onekeyenforcelaw.gongwu;

/**
 * 车辆列表为空监听
 */
public interface EmptyListener {
    /**
     * 为空
     */
    void onEmpty();

    /**
     * 不为空
     */
    void onNotEmpty();
}
