/*
 * Callbacks for a wheel starting to scroll and for it stopping.
 */
package com.obvoto.careasy.baselib.view.clock;

/**
 * OnWheelScrollListener
 * 文件描述：滚轮开始与停止滚动。
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
