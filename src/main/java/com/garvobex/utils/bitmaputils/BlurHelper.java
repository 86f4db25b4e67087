/*
 * Blurs bitmaps. The public blur and blurWithRadius pass non-null bitmaps to NativeStackBlur and
 * return null unchanged; blur uses the fixed radius 10. fastBlur is a pure-Java alternative.
 * boxBlurPass and triangleBlurPass each blur along rows and write the result transposed, so
 * calling each twice with width and height swapped covers rows, then columns, and ends in the
 * original orientation. blurWithRenderScript uses the platform blur intrinsic instead.
 */
package com.garvobex.utils.bitmaputils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;

public class BlurHelper {
    /**
     * Radii and pass count shared by fastBlur; blur reads only verticalRadius, cast to int.
     */
    private static float horizontalRadius = 10;
    private static float verticalRadius = 10;
    private static int iterations = 1;

    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap != null) {
            return com.commit451.nativestackblur.NativeStackBlur.process(bitmap, (int) verticalRadius);
        }
        return bitmap;
    }

    public static Bitmap blurWithRadius(Bitmap bitmap, int radius) {
        if (bitmap != null) {
            return com.commit451.nativestackblur.NativeStackBlur.process(bitmap, radius);
        }
        return bitmap;
    }

    private static Bitmap fastBlur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.getPixels(inPixels, 0, width, 0, 0, width, height);
        // The first pass writes a height-by-width transpose into outPixels, and the second blurs
        // that and writes back into inPixels in the original layout, so after each iteration
        // inPixels holds the latest result.
        for (int i = 0; i < iterations; i++) {
            boxBlurPass(inPixels, outPixels, width, height, horizontalRadius);
            boxBlurPass(outPixels, inPixels, height, width, verticalRadius);
        }

        // With the default radius of 10 the fraction is 0, so this pair only copies the pixels
        // through two transposes.
        triangleBlurPass(inPixels, outPixels, width, height, horizontalRadius);
        triangleBlurPass(outPixels, inPixels, height, width, verticalRadius);

        dest.setPixels(inPixels, 0, width, 0, 0, width, height);

        Logs.d("gaosimohu_" + (System.currentTimeMillis() - time));
        return dest;
    }

    // Box blur along rows; the output is written transposed.
    private static void boxBlurPass(int inPixels[], int outPixels[], int width, int height, float radius) {
        int x, y, i;
        // Table turning a channel sum over the window into its average. With r = 10 the window is
        // 21 pixels, sums reach 255 * 21 = 5355, and the table has 256 * 21 = 5376 entries, so
        // table[sum] equals sum / 21 without a division per pixel.
        int r = (int) radius;
        int tr = r + 1;
        int nlw = 2 * r + 1;
        int tableSize = 256 * nlw;
        int[] table = new int[tableSize];
        for (i = 0; i < tableSize; i++) {
            table[i] = i / nlw;
        }
        int inIndex = 0;
        int w1 = width - 1;
        for (y = 0; y < height; y++) {
            int ta = 0, tb = 0, tg = 0, tr1 = 0;
            // Seeds the running sums for pixel 0; indices left of the row clamp to 0, so the edge
            // pixel is counted more than once.
            for (x = -r; x <= r; x++) {
                int c = inPixels[clamp(x, 0, w1) + inIndex];
                ta += (c >> 24) & 0xff;
                tr1 += (c >> 16) & 0xff;
                tg += (c >> 8) & 0xff;
                tb += c & 0xff;
            }

            int outIndex = y;
            for (x = 0; x < width; x++) {
                outPixels[outIndex] = table[ta] << 24 | table[tr1] << 16 | table[tg] << 8 | table[tb];
                // Slides the window by one: adds the pixel r + 1 ahead and drops the one r behind,
                // both clamped to the row, so each sum keeps 2r + 1 samples.
                int addX = x + tr;
                addX = addX > w1 ? w1 : addX;
                int dropX = x - r;
                dropX = dropX < 0 ? 0 : dropX;
                int rgb1 = inPixels[inIndex + addX];
                int rgb2 = inPixels[inIndex + dropX];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr1 += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height writes row y down column y, which is the transpose.
                outIndex += height;
            }
            inIndex += width;
        }
    }

    // Blurs by the fractional part of the radius; the output is written transposed.
    public static void triangleBlurPass(int inPixels[], int outPixels[], int width, int height, float radius) {
        int x, y;
        int r = (int) radius;
        // f is the fraction of the radius. For 10.4, f = 0.4 and df = 1 / 1.8, and each channel
        // becomes (centre + f * (left + right)) * df, a three-tap average whose weights sum to 1.
        float f = radius - r;
        float df = 1 / (2 * f + 1);
        int inIndex = 0;
        int w1 = width - 1;
        for (y = 0; y < height; y++) {
            // The first and last pixels of a row lack a neighbour on one side and are copied
            // unchanged.
            outPixels[y] = inPixels[inIndex];
            int outIndex = y + height;
            for (x = 1; x < w1; x++) {
                int p0 = inPixels[inIndex + x - 1];
                int p1 = inPixels[inIndex + x];
                int p2 = inPixels[inIndex + x + 1];

                int ta = ((p1 >> 24) & 0xff) + (int) (f * (((p0 >> 24) & 0xff) + ((p2 >> 24) & 0xff)));
                int tr = ((p1 >> 16) & 0xff) + (int) (f * (((p0 >> 16) & 0xff) + ((p2 >> 16) & 0xff)));

                int tg = ((p1 >> 8) & 0xff) + (int) (f * (((p0 >> 8) & 0xff) + ((p2 >> 8) & 0xff)));

                int tb = (p1 & 0xff) + (int) (f * ((p0 & 0xff) + (p2 & 0xff)));
                int t = (int) (ta * df) << 24 | (int) (tr * df) << 16 | (int) (tg * df) << 8 | (int) (tb * df);

                outPixels[outIndex] = t;
                outIndex += height;
            }
            outPixels[outIndex] = inPixels[inIndex + w1];
            inIndex += width;
        }
    }

    @TargetApi(17)
    private static Bitmap blurWithRenderScript(Bitmap bmp) {
        // The input bitmap is recycled below, so callers must not use it afterwards. The
        // RenderScript context is destroyed once the output has been copied.
        Bitmap outputBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(AppConfig.getApplication());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(25.f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        bmp.recycle();
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Returns x limited to [a, b]; expects a <= b.
     */
    public static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }

}
