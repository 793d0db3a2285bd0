// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.data.n is the obfuscated PieData that some callers
// write.
package com.github.mikephil.charting.data;

public class n extends PieData {
    public n(PieDataSet dataSet) {
        super(dataSet);
    }
}
