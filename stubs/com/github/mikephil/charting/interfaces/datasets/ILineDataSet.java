// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet): a line series.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
