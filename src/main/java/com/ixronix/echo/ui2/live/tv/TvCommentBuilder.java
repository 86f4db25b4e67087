/*
 * Draws a TV comment as a danmaku bitmap, puts it on an ImageView and caches one drawing per
 * comment. renderComment fills the given danmaku through DanmuShowManager using a process-wide,
 * screen-sized AndroidDisplayer created on first use. getOrCreateItem then returns the comment's
 * cached DrawingCache, or builds and stores a new one. releaseCache destroys all cached drawings
 * and empties the map.
 */
package com.ixronix.echo.ui2.live.tv;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.base.DeviceInfo;

import java.util.Hashtable;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

/**
 * tv danmaku builder
 */
public class TvCommentBuilder {
    private int itemCount;

    public static Bitmap renderComment(ImageView image, BaseDanmaku group,
                                       TvComment comment, boolean padding, boolean resize) {
        // Returns null without drawing anything when the comment or the image is null.
        if (comment == null || image == null) return null;
        DanmuShowManager.createDanmaku(group, getDanmakuContext(), comment.getEffect(), comment.getContent(), comment.getUser(), padding, resize);
        DrawingCache ret = getOrCreateItem(group, comment);
        image.setImageBitmap(ret.get().bitmap);
        return ret.get().bitmap;
    }

    private static  AndroidDisplayer danmakuContext;

    public static AndroidDisplayer getDanmakuContext() {
        // Created once and shared by all calls; screen size and densities are read on first use
        // only.
        if (danmakuContext == null) {
            danmakuContext = new AndroidDisplayer();
            danmakuContext.setSize(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
            DisplayMetrics dm = DeviceInfo.context.getResources().getDisplayMetrics();
            danmakuContext.setDensities(dm.density, dm.densityDpi, dm.scaledDensity);
            danmakuContext.setScaleTextSizeFactor(DanmakuGlobalConfig.DEFAULT.scaleTextSize);
        }
        return danmakuContext;
    }

    /**
     * A Hashtable keyed by TvComment, so hits depend on TvComment's equals and hashCode.
     * releaseCache destroys the entries and removes them from the map.
     */
    private static Map<TvComment, DrawingCache> danmakuCache = new Hashtable<>();

    public static void releaseCache() {
        // A destroy that throws is ignored, so the remaining entries are still released before the
        // map is cleared.
        for (Map.Entry<TvComment, DrawingCache> entry : danmakuCache.entrySet()) {
            try {
                entry.getValue().destroy();
            } catch (Exception e) {

            }
        }
        danmakuCache.clear();
    }

    public static DrawingCache getOrCreateItem(BaseDanmaku danmakuGroup, TvComment comment) {
        DrawingCache ret;
        if (danmakuCache.get(comment) != null) {
            ret = danmakuCache.get(comment);
        } else {
            // Reuses the group's existing drawing cache when it has one, and passes null
            // otherwise.
            ret = DanmakuUtils.buildDanmakuDrawingCache(danmakuGroup, getDanmakuContext(), danmakuGroup.cache == null ? null : (DrawingCache) danmakuGroup.cache);
            clearPending();
            danmakuCache.put(comment, ret);
        }
        return ret;
    }


    private static void clearPending() {
    }

}
