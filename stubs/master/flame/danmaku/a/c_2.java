// Stand-in for DanmakuFlameMaster (master.flame.danmaku.a.c_2, DrawHandler), which no registry here serves;
// only its Callback is used: a_2.a() prepared, b() drawing finished, a(danmaku) danmaku shown, a(timer) timer
// updated.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public class c_2 {
    public interface a_2 {
        void a();

        void b();

        void a(d danmaku);

        void a(f timer);
    }
}
