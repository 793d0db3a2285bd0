// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.f, DanmakuTimer), which no registry here
// serves: the play clock of a DanmakuView, in ms.
package master.flame.danmaku.danmaku.model;

public class f {
    public long currMillisecond;
}
