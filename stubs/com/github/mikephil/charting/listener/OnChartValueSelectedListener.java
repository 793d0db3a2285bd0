// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.listener.OnChartValueSelectedListener): told when
// a tap picks a value of the chart, or picks none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
