package com.garvobex.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.garvobex.utils.bitmaputils.BlurHelper;

/**
 * Frosted-glass backgrounds: blurs what a view currently shows and puts the result into an image
 * view. Safe to call from a worker thread; the image view is updated on its own thread.
 */
public class BlurUtils {

    /** The snapshot is taken at this fraction of the view's size before blurring. */
    private static final float SCALE = 1f / 8f;

    /**
     * Draws target into a reduced bitmap, blurs it with the given radius and shows it in into.
     * Returns the blurred bitmap, or null when target has no size yet.
     */
    public static Bitmap blur(View target, final ImageView into, int radius) {
        int width = (int) (target.getWidth() * SCALE);
        int height = (int) (target.getHeight() * SCALE);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(SCALE, SCALE);
        target.draw(canvas);
        final Bitmap blurred = BlurHelper.blurWithRadius(snapshot, Math.max(1, (int) (radius * SCALE)));
        if (blurred != snapshot) {
            snapshot.recycle();
        }
        if (into != null) {
            into.post(new Runnable() {
                @Override
                public void run() {
                    if (!blurred.isRecycled()) {
                        into.setImageBitmap(blurred);
                    }
                }
            });
        }
        return blurred;
    }
}
