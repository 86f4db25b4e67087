// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.util.DanmakuUtils), which no
// registry serves. Draws a danmaku into a bitmap (its drawing cache).
package master.flame.danmaku.danmaku.util;

import android.graphics.Canvas;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class DanmakuUtils {

    /**
     * Draws danmaku into cache, or into a new cache when cache is null, sized to the danmaku
     * (measured first when it is not yet). The danmaku's own cache field is left alone.
     */
    public static DrawingCache buildDanmakuDrawingCache(BaseDanmaku danmaku, IDisplayer disp, DrawingCache cache) {
        if (cache == null) {
            cache = new DrawingCache();
        }
        if (!danmaku.isMeasured()) {
            danmaku.measure(disp, true);
        }
        cache.build((int) Math.ceil(danmaku.paintWidth), (int) Math.ceil(danmaku.paintHeight),
                disp.getDensityDpi(), true);
        DrawingCacheHolder holder = cache.get();
        Canvas canvas = holder.canvas;
        if (canvas != null) {
            if (disp instanceof AndroidDisplayer) {
                ((AndroidDisplayer) disp).drawDirect(canvas, danmaku, 0, 0);
            } else {
                disp.draw(canvas, danmaku, 0, 0);
            }
        }
        return cache;
    }
}
