// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.j, SpannedCacheStuffer), which no
// registry here serves: measures a danmaku's text with its padding (m) into o/p, draws no background, and
// draws the text in the danmaku's colour.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

public class j extends b_2 {

    @Override
    public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.b == null ? "" : danmaku.b.toString();
        if (danmaku.k > 0) {
            paint.setTextSize(danmaku.k);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.o = paint.measureText(text) + 2 * danmaku.m;
        danmaku.p = fm.descent - fm.ascent + 2 * danmaku.m;
    }

    @Override
    public void a(d danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        paint.setColor(danmaku.f);
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
    }
}
