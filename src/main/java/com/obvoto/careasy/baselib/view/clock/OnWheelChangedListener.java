/*
 * Callback for a change of a wheel's current item, from oldValue to newValue.
 */
package com.obvoto.careasy.baselib.view.clock;

/**
 * OnWheelChangedListener
 * 文件描述：滚轮的当前项变了。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
