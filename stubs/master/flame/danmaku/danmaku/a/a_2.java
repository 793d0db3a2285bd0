// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.a.a_2, BaseDanmakuParser), which no registry
// here serves: gives the danmakus a view starts with; a() is the obfuscated parse().
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.l;

public abstract class a_2 {
    protected abstract l a();

    /** The parsed danmakus, for the view. */
    public l getDanmakus() {
        return a();
    }
}
