package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.anim;

import android.graphics.drawable.Drawable;

/**
 * What the execute-task screen's bottom button turns into (size, corners, colours, text or
 * icon) and how long ButtonAnimator takes to get there.
 */
public class ButtonAnimConfig {

    long duration;
    int radius;
    int width;
    int height;
    int backgroundColor;
    int strokeColor;
    Drawable drawable;
    String text;

    public static ButtonAnimConfig create() {
        return new ButtonAnimConfig();
    }

    public ButtonAnimConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ButtonAnimConfig radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ButtonAnimConfig width(int width) {
        this.width = width;
        return this;
    }

    public ButtonAnimConfig height(int height) {
        this.height = height;
        return this;
    }

    public ButtonAnimConfig backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ButtonAnimConfig strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /** An icon in place of text; null for none. */
    public ButtonAnimConfig drawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public ButtonAnimConfig text(String text) {
        this.text = text;
        return this;
    }
}
