// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView), which no registry here serves.
// A plain View that keeps the danmakus added to it and, while started and shown, draws each one sliding from
// right to left for a few seconds, in the lines its DanmakuContext allows, through the context's cache stuffer.
// Obfuscated names as the callers write them: a(bool) = enableDanmakuDrawingCache, a(parser, context) =
// prepare, o() = start, b(danmaku) = addDanmaku, p()/q() = show/hide, i() = isPrepared, m() = isPaused,
// k()/l() = pause/resume, g() = release.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;

/**
 * Draws danmakus on the UI thread in onDraw, not on a separate draw thread as DanmakuFlameMaster
 * does. a(parser, context) feeds each parsed danmaku through b, which measures it with the
 * context's cache stuffer and gives it the next line in turn. Once o() starts the clock, each
 * frame slides every danmaku aged 0 to 3800 ms from the right edge off to the left, drops older
 * ones and keeps redrawing while any remain.
 */
public class DanmakuView extends View {

    private static final long DURATION = 3800;
    private static final int DEFAULT_LINES = 5;

    private final List<d> danmakus = new ArrayList<>();
    private final List<Integer> lines = new ArrayList<>();
    private final Set<d> shown = new HashSet<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private c_2.a_2 callback;
    private DanmakuContext config;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean visible = true;
    private long startTime;
    private long pausedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub only stores the flag; DanmakuFlameMaster uses it to draw danmakus through bitmap
     * caches.
     */
    public void a(boolean enable) {
        drawingCache = enable;
    }

    public void setCallback(c_2.a_2 callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmakus and the settings, then tells the callback it is prepared. */
    public void a(a_2 parser, DanmakuContext context) {
        config = context;
        danmakus.clear();
        lines.clear();
        if (parser != null && parser.getDanmakus() != null) {
            for (d item : parser.getDanmakus().items()) {
                b(item);
            }
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.a();
                }
            }
        });
    }

    public void o() {
        started = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    public void b(d danmaku) {
        if (config != null) {
            config.getCacheStuffer().a(danmaku, paint, false);
        }
        int maxLines = config == null || config.getMaxLines(danmaku.type) == 0
                ? DEFAULT_LINES : config.getMaxLines(danmaku.type);
        danmakus.add(danmaku);
        lines.add(nextLine++ % maxLines);
        invalidate();
    }

    public void p() {
        visible = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void q() {
        visible = false;
        setVisibility(INVISIBLE);
    }

    public boolean i() {
        return prepared;
    }

    public boolean m() {
        return paused;
    }

    public void k() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void l() {
        if (paused) {
            startTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void g() {
        started = false;
        prepared = false;
        danmakus.clear();
        lines.clear();
        shown.clear();
        if (callback != null) {
            callback.b();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !visible || config == null) {
            return;
        }
        long now = getCurrentTime();
        boolean active = false;
        Iterator<d> it = danmakus.iterator();
        Iterator<Integer> lineIt = lines.iterator();
        while (it.hasNext()) {
            d item = it.next();
            int line = lineIt.next();
            long age = now - item.getTime();
            if (age > DURATION) {
                it.remove();
                lineIt.remove();
                shown.remove(item);
                continue;
            }
            if (age < 0) {
                active = true;
                continue;
            }
            active = true;
            if (shown.add(item) && callback != null) {
                callback.a(item);
            }
            if (config.getCacheStufferProxy() != null) {
                config.getCacheStufferProxy().a(item);
            }
            float left = getWidth() - (getWidth() + item.o) * age / DURATION;
            float top = line * item.p;
            config.getCacheStuffer().a(item, canvas, left, top);
            paint.setTextSize(item.k > 0 ? item.k : paint.getTextSize());
            config.getCacheStuffer().a(item, item.b == null ? "" : item.b.toString(), canvas,
                    left + item.m, top + item.m, paint);
        }
        if (active && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
