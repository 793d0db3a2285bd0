// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.utils.Transformer): maps chart values (x, y) to
// pixels inside the view port, for the value range it is given.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0 ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0 ? 1f : deltaY;
    }

    public float xToPixel(float x) {
        return viewPortHandler.contentRect.left + (x - xMin) / xRange * viewPortHandler.contentRect.width();
    }

    public float pixelToX(float px) {
        return xMin + (px - viewPortHandler.contentRect.left) / viewPortHandler.contentRect.width() * xRange;
    }

    public float yToPixel(float y) {
        return viewPortHandler.contentRect.bottom - (y - yMin) / yRange * viewPortHandler.contentRect.height();
    }
}
