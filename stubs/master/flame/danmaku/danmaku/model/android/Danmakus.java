// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.Danmakus), which no
// registry serves. A thread-safe set of danmakus in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    /** Inserts after the items with the same or an earlier time. */
    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null || items.contains(item)) {
            return false;
        }
        int i = items.size();
        while (i > 0 && items.get(i - 1).getActualTime() > item.getActualTime()) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized List<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }
}
