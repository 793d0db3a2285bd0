// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.Entry), which no registry here serves in
// the form the callers use: one point, x and y; i() and b() are the obfuscated getX() and getY().
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float i() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    public float b() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
