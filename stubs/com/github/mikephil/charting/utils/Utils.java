// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.utils.Utils): the SDK level (getSDKInt, also
// under the obfuscated name d()) and drawing one x-axis label rotated about its anchor.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

/**
 * Gives the SDK level and draws one label offset by its anchor's fraction of the text size,
 * rotated about (x, y).
 */
public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int d() {
        return getSDKInt();
    }

    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor,
                                      float angleDegrees) {
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.CENTER);
        float width = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        float drawX = x - width * (anchor == null ? 0.5f : anchor.x) + width / 2f;
        float drawY = y - height * (anchor == null ? 0f : anchor.y) - fm.ascent;
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
            c.drawText(text, drawX, drawY, paint);
            c.restore();
        } else {
            c.drawText(text, drawX, drawY, paint);
        }
        paint.setTextAlign(align);
    }
}
