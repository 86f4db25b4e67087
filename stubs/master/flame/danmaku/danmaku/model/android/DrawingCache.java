// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DrawingCache), which
// no registry serves. A danmaku drawn into a bitmap (see DrawingCacheHolder).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDrawingCache;

public class DrawingCache implements IDrawingCache<DrawingCacheHolder> {

    private final DrawingCacheHolder mHolder = new DrawingCacheHolder();

    @Override
    public void build(int w, int h, int density, boolean checkSizeEquals) {
        mHolder.buildCache(w, h, density, checkSizeEquals);
    }

    @Override
    public DrawingCacheHolder get() {
        return mHolder;
    }

    @Override
    public void destroy() {
        mHolder.recycle();
    }
}
