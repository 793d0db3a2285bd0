// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.b_2, BaseCacheStuffer), which no
// registry here serves: measures and draws one danmaku. Obfuscated names: a(danmaku, paint, fromWorkerThread)
// = measure, a(danmaku, canvas, left, top) = drawBackground, a(danmaku, line, canvas, left, top, paint) =
// drawText; a_2 (Proxy) is told before a danmaku is drawn and when its resources are released.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.d;

public abstract class b_2 {

    public abstract void a(d danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void a(d danmaku, Canvas canvas, float left, float top);

    public abstract void a(d danmaku, String lineText, Canvas canvas, float left, float top, Paint paint);

    public abstract static class a_2 {
        public abstract void a(d danmaku);

        public abstract void a(d danmaku, boolean fromVerifier);
    }
}
