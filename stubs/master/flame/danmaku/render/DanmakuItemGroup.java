// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. A danmaku item made of other items; bind() gives it and its items the
// danmaku they paint. ItemGroup is the usual kind.
package master.flame.danmaku.render;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class DanmakuItemGroup<T extends BaseDanmaku> extends DanmakuItem {

    public abstract void addItem(DanmakuItem item);

    public abstract void removeItem(DanmakuItem item);

    public abstract void removeAllItems();

    public abstract List<DanmakuItem> getItems();

    /** Gives the group and its items the danmaku they paint; groups among them are bound too. */
    @SuppressWarnings("unchecked")
    public void bind(T data) {
        this.data = data;
        for (DanmakuItem item : getItems()) {
            if (item instanceof DanmakuItemGroup) {
                ((DanmakuItemGroup<T>) item).bind(data);
            } else {
                item.setData(data);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getData() {
        return (T) data;
    }

    /** The items get the tap first, the last drawn first. */
    @Override
    public boolean dispatchItemTouch(float x, float y) {
        List<DanmakuItem> items = getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).dispatchItemTouch(x, y)) {
                return true;
            }
        }
        return super.dispatchItemTouch(x, y);
    }

    @Override
    public void release() {
        for (DanmakuItem item : getItems()) {
            item.release();
        }
    }
}
