// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.utils.ViewPortHandler): the area of the view that
// the chart content takes.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF contentRect = new RectF();

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight,
                               float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
