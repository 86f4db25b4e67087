package com.quaretro.morph;

import android.graphics.Bitmap;

/**
 * The face-deform ("liquify") engine of the Tomo page. init takes a copy of the picture's pixels,
 * each localMorph pushes the pixels around the stroke's start point along the stroke (strongest at
 * the centre, fading to nothing at the brush radius), fill writes the deformed picture into a
 * bitmap, and free drops the copy. Calls return 0 on success and -1 when there is no picture to
 * work on.
 */
public class MorphContext {
    private static int[] pixels;
    private static int width;
    private static int height;

    public static synchronized int init(Bitmap bitmap, int width, int height, int rowBytes) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return -1;
        }
        MorphContext.width = Math.min(width, bitmap.getWidth());
        MorphContext.height = Math.min(height, bitmap.getHeight());
        pixels = new int[MorphContext.width * MorphContext.height];
        bitmap.getPixels(pixels, 0, MorphContext.width, 0, 0, MorphContext.width, MorphContext.height);
        return 0;
    }

    /**
     * Pushes the pixels within radius of (fromX, fromY) towards (toX, toY). strength is a
     * percentage of the full push; 200 and more pushes by the whole stroke length.
     */
    public static synchronized int localMorph(int fromX, int fromY, int toX, int toY, int radius, int strength) {
        if (pixels == null || radius <= 0) {
            return -1;
        }
        float dx = toX - fromX;
        float dy = toY - fromY;
        if (dx == 0 && dy == 0) {
            return 0;
        }
        float amount = Math.max(0f, Math.min(1f, strength / 200f));
        float r2 = (float) radius * radius;
        float d2 = dx * dx + dy * dy;
        int[] source = pixels.clone();
        int left = Math.max(0, fromX - radius);
        int right = Math.min(width - 1, fromX + radius);
        int top = Math.max(0, fromY - radius);
        int bottom = Math.min(height - 1, fromY + radius);
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float px = x - fromX;
                float py = y - fromY;
                float dist2 = px * px + py * py;
                if (dist2 >= r2) {
                    continue;
                }
                // The closer to the centre, the closer the pull comes to the whole stroke.
                float ratio = (r2 - dist2) / (r2 - dist2 + d2);
                ratio = ratio * ratio * amount;
                int sx = Math.round(x - ratio * dx);
                int sy = Math.round(y - ratio * dy);
                if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                    continue;
                }
                pixels[y * width + x] = source[sy * width + sx];
            }
        }
        return 0;
    }

    public static synchronized int fill(Bitmap bitmap, int width, int height, int rowBytes) {
        if (pixels == null || bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int w = Math.min(Math.min(width, bitmap.getWidth()), MorphContext.width);
        int h = Math.min(Math.min(height, bitmap.getHeight()), MorphContext.height);
        bitmap.setPixels(pixels, 0, MorphContext.width, 0, 0, w, h);
        return 0;
    }

    public static synchronized int free() {
        pixels = null;
        width = 0;
        height = 0;
        return 0;
    }
}
