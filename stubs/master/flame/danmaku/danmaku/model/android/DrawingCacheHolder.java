// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DrawingCacheHolder),
// which no registry serves. The bitmap of a drawing cache and a canvas on it.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class DrawingCacheHolder {

    public Bitmap bitmap;
    public Canvas canvas;
    public int width;
    public int height;

    /** Makes a bitmap of w by h, reusing the current one when it already has that size. */
    public void buildCache(int w, int h, int density, boolean checkSizeEquals) {
        w = Math.max(1, w);
        h = Math.max(1, h);
        boolean reuse = bitmap != null && !bitmap.isRecycled()
                && (checkSizeEquals ? (w == width && h == height) : (w <= width && h <= height));
        if (reuse) {
            erase();
            return;
        }
        recycle();
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (density > 0) {
            bitmap.setDensity(density);
        }
        canvas = new Canvas(bitmap);
        width = w;
        height = h;
    }

    /** Clears the bitmap to transparent. */
    public void erase() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
        width = height = 0;
    }
}
