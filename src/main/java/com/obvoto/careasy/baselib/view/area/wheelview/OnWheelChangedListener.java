/*
 * Callback for a change of an area wheel's current item, from oldValue to newValue.
 */
package com.obvoto.careasy.baselib.view.area.wheelview;

/**
 * OnWheelChangedListener
 * 文件描述：省市区滚轮的当前项变了。
 */
public interface OnWheelChangedListener {
    void onWheelChanged(MyWheelView wheel, int oldValue, int newValue);
}
