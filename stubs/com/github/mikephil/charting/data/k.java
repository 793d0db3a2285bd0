// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.data.k is the obfuscated LineData that some
// callers write.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class k extends LineData {
    public k(ILineDataSet... dataSets) {
        super(dataSets);
    }
}
