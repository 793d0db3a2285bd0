/*
 * Turns fixed dp sizes into px at the screen density, with rounding to the nearest whole pixel.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;

/**
 * ParamsCreator
 * 文件描述：加载指示器（ProgressWheel）的默认尺寸：圆点半径 5dp、间距 6dp（按屏幕密度换算为 px）。
 */
public class ParamsCreator {

    private final float density;

    public ParamsCreator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * At density 3.0, 5 dp is 15.5, which becomes 15 px; the spacing of 6 dp is 18.5, which
     * becomes 18 px.
     */
    public int getDefaultCircleRadius() {
        return (int) (5 * density + 0.5f);
    }

    public int getDefaultCircleSpacing() {
        return (int) (6 * density + 0.5f);
    }
}
