// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.Description): the chart's description
// text; callers only switch it on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
