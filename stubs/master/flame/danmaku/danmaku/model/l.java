// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.l, IDanmakus), which no registry here
// serves: a set of danmakus, as a parser hands it to the view.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface l {
    List<d> items();
}
