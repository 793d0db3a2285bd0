// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.Legend): the chart's legend settings.
// Obfuscated setters as the callers write them: a(float) = setFormSize, a(bool) = setDrawInside, a(alignment /
// orientation) = the named setters, g(float) = setYOffset, h(float) = setXEntrySpace.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        settings.put("horizontalAlignment", value);
    }

    public void a(LegendHorizontalAlignment value) {
        setHorizontalAlignment(value);
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        settings.put("verticalAlignment", value);
    }

    public void a(LegendVerticalAlignment value) {
        setVerticalAlignment(value);
    }

    public void setOrientation(LegendOrientation value) {
        settings.put("orientation", value);
    }

    public void a(LegendOrientation value) {
        setOrientation(value);
    }

    public void a(float formSize) {
        settings.put("formSize", formSize);
    }

    public void a(boolean drawInside) {
        settings.put("drawInside", drawInside);
    }

    public void g(float yOffset) {
        settings.put("yOffset", yOffset);
    }

    public void h(float xEntrySpace) {
        settings.put("xEntrySpace", xEntrySpace);
    }
}
