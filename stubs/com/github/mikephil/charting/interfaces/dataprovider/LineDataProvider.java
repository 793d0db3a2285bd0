// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider): the
// chart a line series belongs to, as a fill formatter sees it.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
