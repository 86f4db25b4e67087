/*
 * Loads bitmaps for danmaku items and redraws the bound danmaku view when they arrive. A single
 * instance holds the view set by setDanmakuView; the static load methods do nothing until a view
 * is bound, and releaseDanmakuView clears it. loadBitmap fetches one key through a shared
 * ImageWorker and, when the callback fires, hands the bitmap to the item and calls invalidate,
 * which rebuilds the item's drawing cache and swaps it in on the view's thread. loadBitmaps loads
 * a whole map of keys in the background and delivers the filled map.
 */
package com.ixronix.echo.danmu;

import android.graphics.Bitmap;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.ImageLoadUtils;
import com.garvobex.utils.bitmaputils.ImageFetcher;
import com.garvobex.utils.bitmaputils.ImageWorker;

import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.util.DanmakuUtils;
import master.flame.danmaku.ui.widget.DanmakuInvalidator;
import master.flame.danmaku.ui.widget.DanmakuListener;

public class DanmakuImageLoader extends DanmakuInvalidator {

    private IDanmakuView danmakuView;

    private static class Holder {
        static DanmakuImageLoader INSTANCE = new DanmakuImageLoader();
    }

    /**
     * Shared worker sized with four times DanmakuScreen.getScaledWidth(); with
     * AppConfig.screenHeight at 1000 that is 1600 × 4 = 6400.
     */
    public static ImageWorker imageLoader = ImageFetcher
            .getSizedInstance(AppConfig.getApplication(), DanmakuScreen.getScaledWidth() * 4);

    public static DanmakuImageLoader getInstance() {
        return Holder.INSTANCE;
    }

    private DanmakuImageLoader() {
    }

    private void bindDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public static void setDanmakuView(IDanmakuView danmakuView) {
        Holder.INSTANCE.bindDanmakuView(danmakuView);
    }

    public static void releaseDanmakuView() {
        Holder.INSTANCE.danmakuView = null;
    }

    @Override
    public void invalidate(final DanmakuListener danmaku, final boolean forceInvalidate) {
        // Skips the redraw when no view is bound, the view has no displayer, or the item has no
        // drawing cache yet.
        if (danmakuView != null && danmakuView.getDisplayer() != null && danmaku.getData().cache != null) {
            // The new cache is built on the calling thread; only the assignment and the redraw are
            // posted to the view.
            final DrawingCache cache = DanmakuUtils
                    .buildDanmakuDrawingCache(danmaku.getData(), danmakuView.getDisplayer(), null);
            ((View) danmakuView).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because releaseDanmakuView may clear the view before the
                    // posted task runs.
                    if (danmakuView != null) {
                        danmaku.getData().cache = cache;
                        ((View) danmakuView).invalidate();
                    }
                }
            });
        }
    }


    public static void loadBitmap(final DanmakuListener danmaku, String key, final boolean forceInvalidate) {

        if (Holder.INSTANCE.danmakuView == null) {
            return;
        }

        ImageWorker.ImageLoadCallback callback = new ImageWorker.ImageLoadCallback() {


            @Override
            public void onBitmapReady(ImageWorker.ImageLoadCallback imageLoadCallback, Bitmap bitmap) {
                danmaku.onEvent(bitmap, danmaku);
                Holder.INSTANCE.invalidate(danmaku, forceInvalidate);
            }

            @Override
            public boolean isOutside() {
                return danmaku.getData().isOutside();
            }

            @Override
            public Bitmap getFallbackBitmap() {
                return null;
            }

        };
        // Whatever fetchBitmap returns at once is delivered immediately; onBitmapReady can later
        // deliver again and trigger a redraw.
        danmaku.onEvent(imageLoader.fetchBitmap(key, callback), danmaku);

    }

    public static void loadBitmaps(final DanmakuListener danmaku, final Map<String, Bitmap> bmps, final boolean forceInvalidate) {
        if (Holder.INSTANCE.danmakuView == null) {
            return;
        }

        // Each value in the caller's map is replaced with the loaded bitmap, so the map passed in
        // is modified; no redraw is triggered here.
        RxFunctions.execute(() -> {
            for (String key : bmps.keySet()) {
                bmps.put(key, ImageLoadUtils.loadBitmap(key));
            }
            danmaku.onEvent(bmps, danmaku);

        });
    }


    /**
     * Requires a bound view; after releaseDanmakuView this throws NullPointerException.
     */
    public static long getCurrentTime() {
        return Holder.INSTANCE.danmakuView.getCurrentTime();
    }
}
