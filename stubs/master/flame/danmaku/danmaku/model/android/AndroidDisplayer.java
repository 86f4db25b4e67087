// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.AndroidDisplayer),
// which no registry serves. Measures and draws danmakus on an Android canvas: from their drawing
// cache when they have one, through their item group when they have one, else as text through
// the cache stuffer. imagework loads the authors' avatars for the app's danmakus.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.garvobex.utils.image.BitmapLoader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.render.DanmakuItemGroup;

public class AndroidDisplayer implements IDisplayer {

    /** Loads and caches the avatars shown in danmakus. */
    public static BitmapLoader imagework = new BitmapLoader();

    /** Text size used when a danmaku sets none, in pixels at density 1. */
    private static final float DEFAULT_TEXT_SIZE = 16f;

    private int width;
    private int height;
    private float density = 1;
    private int densityDpi = 160;
    private float scaledDensity = 1;
    private float scaleTextSize = 1;
    private int margin = 4;
    private int danmakuStyle = DANMAKU_STYLE_DEFAULT;
    private float[] styleValues;
    private BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDensities(float density, int densityDpi, float scaledDensity) {
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaledDensity = scaledDensity;
    }

    public void setScaleTextSizeFactor(float factor) {
        this.scaleTextSize = factor;
    }

    public void setDanmakuStyle(int style, float[] values) {
        this.danmakuStyle = style;
        this.styleValues = values;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setCacheStuffer(BaseCacheStuffer stuffer) {
        if (stuffer != null) {
            this.cacheStuffer = stuffer;
        }
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public int getDensityDpi() {
        return densityDpi;
    }

    @Override
    public float getScaledDensity() {
        return scaledDensity;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    /** The paint for the text of danmaku: its size, colour and style. */
    public TextPaint getPaint(BaseDanmaku danmaku) {
        float size = danmaku.textSize > 0 ? danmaku.textSize : DEFAULT_TEXT_SIZE * density;
        paint.setTextSize(size * scaleTextSize);
        paint.setColor(danmaku.textColor);
        paint.setStyle(Paint.Style.FILL);
        int shadow = danmaku.textShadowColor;
        // Every style except DANMAKU_STYLE_NONE gets the same blurred shadow, with a radius of
        // styleValues[0] or 3 when there is none. The library's displayer draws a stroke for
        // DANMAKU_STYLE_STROKEN and an offset shadow for DANMAKU_STYLE_PROJECTION.
        if (shadow != 0 && danmakuStyle != DANMAKU_STYLE_NONE) {
            float radius = styleValues != null && styleValues.length > 0 ? styleValues[0] : 3f;
            paint.setShadowLayer(radius, 0, 0, shadow);
        } else {
            paint.clearShadowLayer();
        }
        return paint;
    }

    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        DanmakuItemGroup group = danmaku.getItemGroup();
        if (group != null) {
            group.measure();
            group.setFrame(0, 0, 0, 0);
            danmaku.paintWidth = group.getWidth();
            danmaku.paintHeight = group.getHeight();
        } else {
            cacheStuffer.measure(danmaku, getPaint(danmaku), fromWorkerThread);
        }
    }

    @Override
    public void measure(BaseDanmaku danmaku) {
        measure(danmaku, false);
    }

    /**
     * This stub draws without the danmaku's alpha and without any rotation. The library's
     * displayer applies alpha and rotates special danmakus.
     */
    @Override
    public void draw(Canvas canvas, BaseDanmaku danmaku, float left, float top) {
        if (danmaku.hasDrawingCache()) {
            Object holder = danmaku.cache.get();
            if (holder instanceof DrawingCacheHolder) {
                Bitmap bitmap = ((DrawingCacheHolder) holder).bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, left, top, null);
                    return;
                }
            }
        }
        drawDirect(canvas, danmaku, left, top);
    }

    /** Draws the danmaku itself, without its drawing cache. */
    public void drawDirect(Canvas canvas, BaseDanmaku danmaku, float left, float top) {
        DanmakuItemGroup group = danmaku.getItemGroup();
        if (group != null) {
            int saved = canvas.save();
            canvas.translate(left, top);
            group.draw(canvas);
            canvas.restoreToCount(saved);
        } else {
            if (danmaku.textColor == 0) {
                danmaku.textColor = Color.WHITE;
            }
            cacheStuffer.drawDanmaku(danmaku, canvas, left, top, getPaint(danmaku));
        }
    }
}
