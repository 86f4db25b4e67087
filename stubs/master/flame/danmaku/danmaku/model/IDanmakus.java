// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDanmakus), which no registry
// serves. A set of danmakus kept in time order.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    void clear();

    int size();

    boolean isEmpty();

    /** A copy of the items in time order, safe to walk while others add or remove. */
    List<BaseDanmaku> getCollection();
}
