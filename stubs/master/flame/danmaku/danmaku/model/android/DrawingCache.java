// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DrawingCache), which
// no registry serves. A danmaku drawn into a bitmap (see DrawingCacheHolder).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDrawingCache;

public class DrawingCache implements IDrawingCache<DrawingCacheHolder> {

    private final DrawingCacheHolder mHolder = new DrawingCacheHolder();
    private int mSize;

    @Override
    public void build(int w, int h, int density, boolean checkSizeEquals) {
        mHolder.buildCache(w, h, density, checkSizeEquals);
        mSize = mHolder.bitmap == null ? 0 : mHolder.bitmap.getRowBytes() * mHolder.bitmap.getHeight();
    }

    @Override
    public void erase() {
        mHolder.erase();
    }

    @Override
    public DrawingCacheHolder get() {
        return mHolder;
    }

    @Override
    public void destroy() {
        mHolder.recycle();
        mSize = 0;
    }

    @Override
    public int size() {
        return mSize;
    }

    @Override
    public int width() {
        return mHolder.width;
    }

    @Override
    public int height() {
        return mHolder.height;
    }

    @Override
    public boolean hasReferences() {
        return mHolder.bitmap != null;
    }
}
