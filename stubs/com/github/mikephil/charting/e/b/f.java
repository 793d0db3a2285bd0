// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.e.b.f is the obfuscated name of ILineDataSet
// that some callers write (in the fill formatter c.d).
package com.github.mikephil.charting.e.b;

public interface f {
}
