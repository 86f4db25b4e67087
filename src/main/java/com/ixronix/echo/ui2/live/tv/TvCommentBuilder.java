package com.ixronix.echo.ui2.live.tv;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.base.DeviceInfo;

import java.util.Hashtable;
import java.util.Map;

import master.flame.danmaku.b.b.a.a_2;
import master.flame.danmaku.b.b.a.b_2;
import master.flame.danmaku.b.b.a.d_2;
import master.flame.danmaku.b.b.c_2;

/**
 * tv danmaku builder
 */
public class TvCommentBuilder {
    private int itemCount;

    /**
     * Returns null if the comment or image is null. Otherwise it renders the comment, shows the
     * bitmap and returns it, reusing the cached item for the same comment.
     */
    public static Bitmap renderComment(ImageView image, c_2 group,
                                       TvComment comment, boolean padding, boolean resize) {
        if (comment == null || image == null) return null;
        DanmakuShowManager.createDanmaku(group, getDanmakuContext(), comment.getEffect(), comment.getContent(), comment.getUser(), padding, resize);
        d_2 ret = getOrCreateItem(group, comment);
        image.setImageBitmap(ret.j().b);
        return ret.j().b;
    }

    private static  a_2 danmakuContext;

    /**
     * Created once on first use and then shared. Screen size and density are read only at that
     * moment.
     */
    public static a_2 getDanmakuContext() {
        if (danmakuContext == null) {
            danmakuContext = new a_2();
            danmakuContext.a(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
            DisplayMetrics dm = DeviceInfo.context.getResources().getDisplayMetrics();
            danmakuContext.a(dm.density, dm.densityDpi, dm.scaledDensity);
            danmakuContext.a(b_2.a.e);
        }
        return danmakuContext;
    }

    /**
     * A Hashtable keyed by TvComment, so hits depend on TvComment's equals and hashCode.
     * releaseCache leaves the entries in the map.
     */
    private static Map<TvComment, d_2> danmakuCache = new Hashtable<>();

    public static void releaseCache() {
        // Exceptions are ignored per entry so one failure does not stop the loop.
        for (Map.Entry<TvComment, d_2> entry : danmakuCache.entrySet()) {
            try {
                entry.getValue().c();
            } catch (Exception e) {

            }
        }
    }

    public static d_2 getOrCreateItem(c_2 danmakuGroup, TvComment comment) {
        d_2 ret;
        if (danmakuCache.get(comment) != null) {
            ret = danmakuCache.get(comment);
        } else {
            ret = master.flame.danmaku.b.e.c_2.a(danmakuGroup, getDanmakuContext(), danmakuGroup.C == null ? null : (d_2) danmakuGroup.C);
            clearPending();
            danmakuCache.put(comment, ret);
        }
        return ret;
    }


    private static void clearPending() {
    }

}
