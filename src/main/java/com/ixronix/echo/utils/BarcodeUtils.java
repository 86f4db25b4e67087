/*
 * Renders text as a CODE_128 barcode bitmap with white margins and caches the result. Each
 * createBarcode overload fills in a default size or margins and ends in createCachedBarcode. That
 * method looks up a key built from the contents. On a miss it encodes with ZXing, paints the
 * matrix into an ARGB_8888 bitmap through toBitmap, and stores it in the memory cache and the disk
 * cache. Encoding errors are logged and give null instead of a bitmap.
 */
package com.ixronix.echo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.google.zxing.common.BitMatrix;
import com.ixronix.android.utils.Logs;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;

/**
 * 生成条形码工具类
 */

public class BarcodeUtils {

    private static final String TAG = "com.ixronix.echo.utils.h";

    private static final String CACHE_SUFFIX = "_BarcodeUtils_100x100";

    /**
     * These are opaque ARGB colours: bars are painted BLACK, and background and margins are
     * painted WHITE.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * The bitmap size in pixels used by the one-argument createBarcode, with zero margins.
     */
    private static final int DEFAULT_WIDTH = 466;
    private static final int DEFAULT_HEIGHT = 98;

    private static final com.google.zxing.BarcodeFormat FORMAT = com.google.zxing.BarcodeFormat.CODE_128;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public static Bitmap createBarcode(String contents) {
        return createBarcode(contents, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public static Bitmap createBarcode(String contents, int width, int height) {
        return createBarcode(contents, width, height, 0);
    }

    /**
     * One margin is applied to all four sides; margin 0 lets the bars fill the requested size.
     */
    public static Bitmap createBarcode(String contents, int width, int height, int margin) {
        return createCachedBarcode(contents, width, height, margin, margin, margin, margin);
    }

    /**
     * The horizontal margin goes to left and right, and the vertical margin goes to top and
     * bottom.
     */
    public static Bitmap createBarcode(String contents, int width, int height, int horizontalMargin, int verticalMargin) {
        return createCachedBarcode(contents, width, height, horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
    }

    /**
     * width and height are the final bitmap size including margins, so the encoded area is what
     * remains after subtracting them; for example, 466x98 with 10 on every side asks ZXing for
     * 446x78, and toBitmap adds the 10s back around whatever matrix is returned.
     */
    public static Bitmap createCachedBarcode(String contents, int width, int height, int marginLeft, int marginTop, int marginRight,
                                             int marginBottom) {
        // ZXing reports contents it cannot encode and unusable sizes with IllegalArgumentException
        // or WriterException; both are caught below and end in null.
        try {
            String key = "http://" + contents + CACHE_SUFFIX;
            MemoryCache imageCache = ImageProxyImp.getCache();
            Bitmap bitmap = ImageManager.getInstance()._getBitmap(key);
            Logs.e(TAG + key + bitmap);
            // A recycled bitmap can no longer be drawn, so it is treated like a miss and the
            // barcode is encoded again.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }

            com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
            BitMatrix result = writer.encode(contents, FORMAT, width - marginLeft - marginRight, height
                    - marginTop - marginBottom);
            bitmap = toBitmap(result, marginLeft, marginTop, marginRight, marginBottom);
            // The memory cache is filled first; the disk save has its own try so that a disk
            // failure still returns the new bitmap.
            imageCache.put(key, bitmap);
            try {
                ImageProxyImp.getDiskCache().save(key, bitmap);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return bitmap;
        } catch (IllegalArgumentException iae) {
            Logs.e(TAG, "IllegalArgumentException: " + iae.getMessage());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(iae);
        } catch (com.google.zxing.WriterException cwe) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(cwe);
        }
        // Callers must check for null, which is returned for every encoding failure.
        return null;
    }

    /**
     * Copies the matrix one to one into a row-major pixel array, where row y starts at y * width,
     * with no margin.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap toBitmap(BitMatrix matrix, int marginWidth) {
        return toBitmap(matrix, marginWidth, marginWidth, marginWidth, marginWidth);
    }

    /**
     * Pixels inside the inner rectangle take the matrix value shifted by the left and top margins,
     * and all other pixels stay white. For example, a 4x2 matrix with margins of 1 gives a 6x4
     * bitmap, and its pixel (1,1) reads matrix (0,0).
     */
    public static Bitmap toBitmap(BitMatrix matrix, int marginLeft, int marginTop, int marginRight,
                                  int marginBottom) {
        int width = matrix.getWidth() + marginLeft + marginRight;
        int height = matrix.getHeight() + marginTop + marginBottom;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (x >= marginLeft && x < width - marginRight && y >= marginTop && y < height - marginBottom) {
                    pixels[offset + x] = matrix.get(x - marginLeft, y - marginTop) ? BLACK : WHITE;
                } else {
                    pixels[offset + x] = WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
