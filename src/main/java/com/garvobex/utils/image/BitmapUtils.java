package com.garvobex.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding image files at a reduced size and saving bitmaps.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    /**
     * Decodes the file, taking every sampleSize-th pixel. A sampleSize of 0 or less picks the
     * power of two that keeps the bitmap within the screen's size. null when the file cannot be
     * decoded.
     */
    public static Bitmap decodeFile(String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize <= 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
            int max = Math.max(dm.widthPixels, dm.heightPixels);
            sampleSize = sampleSizeFor(options.outWidth, options.outHeight, max);
            options.inJustDecodeBounds = false;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest power of two that keeps the longer side at least maxSide. */
    static int sampleSizeFor(int width, int height, int maxSide) {
        int sample = 1;
        int longer = Math.max(width, height);
        if (maxSide <= 0) {
            return sample;
        }
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache folder and returns its path, or null when it
     * cannot be written.
     */
    public static String saveToFile(Context context, Bitmap bitmap) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
