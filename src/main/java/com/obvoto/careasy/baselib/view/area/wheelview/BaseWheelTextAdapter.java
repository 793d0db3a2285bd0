/*
 * Text adapter base for the area wheels: with no item layout, items are plain TextViews; item 0
 * starts as current at 16 sp and the others at 14 sp.
 */
package com.obvoto.careasy.baselib.view.area.wheelview;

import android.content.Context;

import com.obvoto.careasy.baselib.view.clock.AbstractWheelAdapter;

/**
 * BaseWheelTextAdapter
 * 文件描述：省市区滚轮的文字适配器（每项一个 TextView，文字为 getItemText）。
 */
public abstract class BaseWheelTextAdapter extends AbstractWheelAdapter {

    protected BaseWheelTextAdapter(Context context) {
        super(context, 0, 0, 0, 16, 14);
    }
}
