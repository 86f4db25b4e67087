// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget), which no registry serves: a part
// of a danmaku's picture that takes events (a loaded bitmap or bitmaps) and knows its danmaku.
package master.flame.danmaku.ui.widget;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface DanmakuListener {

    BaseDanmaku getData();

    void onEvent(Object event, DanmakuListener source);
}
