/*
 * A WheelView whose change listener uses the area package's interface, adapted onto the base
 * wheel's listener.
 */
package com.obvoto.careasy.baselib.view.area.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.obvoto.careasy.baselib.view.clock.WheelView;

/**
 * MyWheelView
 * 文件描述：省市区选择用的滚轮（WheelView），变化回调 area 的 OnWheelChangedListener。
 */
public class MyWheelView extends WheelView {

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // Each call adds a new wrapper that forwards the base callback with the same old and new
        // indexes, passing this wheel as MyWheelView rather than the base-typed argument.
        addChangingListener(new com.obvoto.careasy.baselib.view.clock.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onWheelChanged(MyWheelView.this, oldValue, newValue);
            }
        });
    }
}
