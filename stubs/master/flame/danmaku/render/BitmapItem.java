// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. An item that draws a bitmap scaled into its content box. Its bitmap is
// given directly or arrives later for its URL (onEvent with the bitmap, or with a map of bitmaps
// by URL).
package master.flame.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuListener;
import pl.droidsonroids.gif.GifDrawable;
import rx.Observable;

public class BitmapItem extends DanmakuItem {

    /** Loads animated images; the app registers one through APPConfig.putObject. */
    public interface GifLoader {
        Observable<GifDrawable> loadGif(String url, String cacheKey, ImageView target);
    }

    /** Content size; 0 by 0 takes the bitmap's size. */
    protected float width;
    protected float height;
    protected Bitmap bitmap;
    /** The URL (or key) of the image to load into this item. */
    protected String url;
    /** Size with the padding. */
    protected float outerWidth;
    protected float outerHeight;
    protected Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPaint(Paint paint) {
        if (paint != null) {
            this.itemPaint = paint;
        }
    }

    /** The bitmap loaded for this item has arrived. */
    public void onBitmapLoaded(Bitmap bitmap, DanmakuListener source) {
        setBitmap(bitmap);
    }

    @Override
    public void onEvent(Object event, DanmakuListener source) {
        if (event instanceof Bitmap) {
            onBitmapLoaded((Bitmap) event, source);
        } else if (event instanceof Map && url != null) {
            Object bitmap = ((Map<?, ?>) event).get(url);
            if (bitmap instanceof Bitmap) {
                onBitmapLoaded((Bitmap) bitmap, source);
            }
        }
    }

    @Override
    public void measure() {
        float w = width;
        float h = height;
        if (w == 0 && h == 0 && bitmap != null && !bitmap.isRecycled()) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        outerWidth = w + padding.getLeft() + padding.getRight();
        outerHeight = h + padding.getTop() + padding.getBottom();
        bounds.set(0, 0, outerWidth, outerHeight);
        contentBounds.set(padding.getLeft(), padding.getTop(), padding.getLeft() + w, padding.getTop() + h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, contentBounds, itemPaint);
        }
    }

    @Override
    public float getWidth() {
        return outerWidth;
    }

    @Override
    public float getHeight() {
        return outerHeight;
    }
}
