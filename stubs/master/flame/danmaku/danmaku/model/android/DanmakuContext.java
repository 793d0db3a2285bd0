// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuContext), which no
// registry here serves: the settings of a DanmakuView. Obfuscated names: a() = create, t = the danmaku factory
// (t.a(type) makes one), a(map) = setMaximumLines (type -> lines), a(stuffer, proxy) = setCacheStuffer,
// b(map) = preventOverlapping (type -> true).
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.d;

public class DanmakuContext {

    public final Factory t = new Factory();
    final Map<Integer, Integer> maxLines = new HashMap<>();
    final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    b_2 cacheStuffer = new j();
    b_2.a_2 cacheStufferProxy;

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(Map<Integer, Integer> maxLinesPair) {
        maxLines.clear();
        if (maxLinesPair != null) {
            maxLines.putAll(maxLinesPair);
        }
        return this;
    }

    public DanmakuContext a(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlappingPair) {
        preventOverlapping.clear();
        if (overlappingPair != null) {
            preventOverlapping.putAll(overlappingPair);
        }
        return this;
    }

    /** The stuffer set with a(stuffer, proxy). */
    public b_2 getCacheStuffer() {
        return cacheStuffer;
    }

    public b_2.a_2 getCacheStufferProxy() {
        return cacheStufferProxy;
    }

    /** The most lines a danmaku type may take, or 0 for no limit. */
    public int getMaxLines(int type) {
        Integer lines = maxLines.get(type);
        return lines == null ? 0 : lines;
    }

    public static class Factory {
        /** createDanmaku: a new danmaku of the type (1 = scrolling right to left). */
        public d a(int type) {
            return new d(type);
        }
    }
}
