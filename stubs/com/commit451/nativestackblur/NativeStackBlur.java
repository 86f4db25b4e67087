// Stand-in for the NativeStackBlur library (com.commit451.nativestackblur), which no public
// registry serves: blurs a bitmap by the given radius. Here a plain Java blur (repeated box blur
// over rows and columns) replaces the library's native code; the source bitmap is left as it is.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    private static final int PASSES = 3;

    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0 && w > 0 && h > 0) {
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < PASSES; pass++) {
                blurLines(pixels, tmp, w, h, 1, w, radius);
                blurLines(tmp, pixels, h, w, w, 1, radius);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of length len: a pixel's
     * neighbours are step apart, and lines start lineStep apart. Edges repeat the end pixel.
     */
    private static void blurLines(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[base + clamp(i, len) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int drop = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
