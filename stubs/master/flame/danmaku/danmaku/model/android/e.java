// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.e, Danmakus), which no registry
// here serves: a plain list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.l;

import java.util.ArrayList;
import java.util.List;

public class e implements l {
    private final List<d> items = new ArrayList<>();

    @Override
    public List<d> items() {
        return items;
    }
}
