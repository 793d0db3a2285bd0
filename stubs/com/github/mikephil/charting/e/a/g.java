// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.e.a.g is the obfuscated name of LineDataProvider
// that some callers write (in the fill formatter c.d).
package com.github.mikephil.charting.e.a;

public interface g {
}
