// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.d, BaseDanmaku), which no registry here
// serves: one comment that flies across the view. Obfuscated fields as the callers write them: b = text,
// f = text colour, k = text size (px), l = border colour, m = padding, n = priority, o/p = measured width and
// height, x = live; d(time) sets the time (ms) at which it shows.
package master.flame.danmaku.danmaku.model;

public class d {
    public CharSequence b;
    public int f;
    public float k;
    public int l;
    public int m;
    public byte n;
    public float o;
    public float p;
    public boolean x;
    public final int type;
    private long time;

    public d(int type) {
        this.type = type;
    }

    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
