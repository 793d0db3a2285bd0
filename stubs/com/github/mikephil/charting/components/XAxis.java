// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.XAxis): the x axis's settings;
// a(position) = setPosition, j(float) = setLabelRotationAngle.
package com.github.mikephil.charting.components;

/**
 * Position is a field; the label rotation angle is only stored by name.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void a(XAxisPosition position) {
        setPosition(position);
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void j(float angle) {
        settings.put("labelRotationAngle", angle);
    }
}
