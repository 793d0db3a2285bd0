// Stand-in for MPAndroidChart v3: com.github.mikephil.charting.a.b_2 is the obfuscated Easing; d is the
// ease-in-out-quad curve that callers animate with.
package com.github.mikephil.charting.a;

public abstract class b_2 {

    public abstract float getInterpolation(float input);

    public static final b_2 d = new b_2() {
        @Override
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) {
                return 0.5f * input * input;
            }
            return -0.5f * ((--input) * (input - 2f) - 1f);
        }
    };
}
