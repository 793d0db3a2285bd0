// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.BarLineChartBase): a chart with x and y
// axes; it keeps the axis and touch settings, draws the x labels through its XAxisRenderer, and a tap picks the
// entry nearest in x (within the max highlight distance).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer leftTransformer = new Transformer(mViewPortHandler);
    protected final Transformer rightTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(mViewPortHandler, xAxis, leftTransformer);
    private float maxHighlightDistance = 500f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
    }

    /**
     * The drag, scale and pinch settings are only recorded in the map, and nothing in this class
     * reads them. The chart here neither drags nor zooms, unlike the library.
     */
    public void setDragEnabled(boolean enabled) {
        settings.put("dragEnabled", enabled);
    }

    public void setScaleEnabled(boolean enabled) {
        settings.put("scaleEnabled", enabled);
    }

    public void setPinchZoom(boolean enabled) {
        settings.put("pinchZoom", enabled);
    }

    public void setDrawGridBackground(boolean enabled) {
        settings.put("drawGridBackground", enabled);
    }

    public void setMaxHighlightDistance(float distDp) {
        maxHighlightDistance = distDp * getResources().getDisplayMetrics().density;
    }

    /** The entries of each data set, in order. */
    protected List<? extends Entry> entriesOf(Object set) {
        return ((DataSet<?>) set).getValues();
    }

    protected float xMin() {
        float min = Float.MAX_VALUE;
        for (Object set : mData.getDataSets()) {
            for (Entry e : entriesOf(set)) {
                min = Math.min(min, e.i());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    protected float xMax() {
        float max = -Float.MAX_VALUE;
        for (Object set : mData.getDataSets()) {
            for (Entry e : entriesOf(set)) {
                max = Math.max(max, e.i());
            }
        }
        return max == -Float.MAX_VALUE ? 1f : max;
    }

    protected void prepareTransformers() {
        float xMin = xMin() - 0.5f;
        float xMax = xMax() + 0.5f;
        float yMin = Math.min(0f, mData.getYMin());
        float yMax = axisLeft.getAxisMaximum() > yMin ? axisLeft.getAxisMaximum() : mData.getYMax();
        leftTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);
        float rMax = axisRight.getAxisMaximum() > yMin ? axisRight.getAxisMaximum() : yMax;
        rightTransformer.prepareMatrixValuePx(xMin, xMax - xMin, rMax - yMin, yMin);
    }

    @Override
    protected void drawData(Canvas canvas) {
        prepareTransformers();
        drawValues(canvas);
        // Only the x labels are drawn; no grid lines, axis lines or y-axis labels appear, which
        // the library draws by default.
        xAxisRenderer.renderAxisLabels(canvas, xMin(), xMax());
    }

    protected abstract void drawValues(Canvas canvas);

    @Override
    protected Highlight pick(float x, float y) {
        prepareTransformers();
        Highlight best = null;
        float bestDistance = maxHighlightDistance;
        List<?> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : entriesOf(sets.get(i))) {
                // Only horizontal distance counts, and every set is placed with the left
                // transformer. The library's highlighter also weighs vertical distance and uses
                // each set's own axis.
                float d = Math.abs(leftTransformer.xToPixel(e.i()) - x);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.i(), e.b(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        for (Entry e : entriesOf(mData.getDataSets().get(h.getDataSetIndex()))) {
            if (e.i() == h.getX() && e.b() == h.getY()) {
                return e;
            }
        }
        return null;
    }
}
