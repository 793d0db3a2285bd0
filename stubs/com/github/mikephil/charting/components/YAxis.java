// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.YAxis): a y axis's settings;
// a(position) = setPosition.
package com.github.mikephil.charting.components;

/**
 * Only the dependency constructor exists, unlike MPAndroidChart, which also has a no-argument one
 * defaulting to LEFT.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void a(YAxisLabelPosition position) {
        setPosition(position);
    }
}
