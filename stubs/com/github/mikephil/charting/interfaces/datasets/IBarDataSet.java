// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.interfaces.datasets.IBarDataSet): a bar series.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
