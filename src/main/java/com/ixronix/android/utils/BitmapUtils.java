package com.ixronix.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片解码、压缩、保存、旋转
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Longest side of a bitmap prepared for sharing.
     */
    private static final int SHARE_MAX_SIDE = 1280;

    /**
     * Empties image memory caches so a decode that ran out of memory can be tried again.
     */
    public interface CacheClearCallback {
        void clearCaches();
    }

    private static String plainPath(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    // ------------------------------------------------------------------ decode

    /**
     * Decodes a file, keeping one pixel in every scale (scale 0 or 1 decodes in full). Callers
     * pass file size / size limit to thin out large pictures.
     */
    public static Bitmap decodeBitmap(String path, long scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = (int) Math.max(1, Math.min(scale, Integer.MAX_VALUE));
        try {
            return BitmapFactory.decodeFile(plainPath(path), options);
        } catch (OutOfMemoryError e) {
            Logs.e(TAG, "decodeBitmap " + path + ": " + e);
            return null;
        }
    }

    /**
     * Decodes a file no smaller than reqSize on either side where it can (reqSize 0 decodes in
     * full).
     */
    public static Bitmap decodeFile(String path, int reqSize) {
        String file = plainPath(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqSize > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        try {
            return BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            Logs.e(TAG, "decodeFile " + path + ": " + e);
            return null;
        }
    }

    /**
     * An RGB_565 copy (half the memory of ARGB_8888). When memory runs out, callback clears the
     * caches and the copy is tried once more; if that fails too the original is returned.
     */
    public static Bitmap compress(Bitmap bitmap, CacheClearCallback callback) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.RGB_565) {
            return bitmap;
        }
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                if (copy != null) {
                    return copy;
                }
            } catch (OutOfMemoryError e) {
                Logs.e(TAG, "compress: " + e);
                if (callback != null && attempt == 0) {
                    callback.clearCaches();
                }
            }
        }
        return bitmap;
    }

    // ------------------------------------------------------------------ save

    /**
     * Writes the bitmap as JPEG (quality 90).
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        return saveBitmapWithFormat(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    /**
     * As saveBitmap, recycling the bitmap afterwards when recycle is true.
     */
    public static String saveBitmap(Bitmap bitmap, File file, boolean recycle) {
        String path = saveBitmap(bitmap, file);
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    public static String saveBitmapWithFormat(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null || bitmap.isRecycled()) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 90, out)) {
                Logs.e(TAG, "saveBitmap " + file + ": compress failed");
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logs.e(TAG, "saveBitmap " + file + ": " + e);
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

    // ------------------------------------------------------------------ orientation

    /**
     * Rotation recorded in the picture's EXIF data: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(plainPath(path));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Frees the bitmap's pixels; a null or already recycled bitmap is left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ------------------------------------------------------------------ shapes

    /**
     * The centered square part of the bitmap.
     */
    public static Bitmap toSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
    }

    /**
     * A copy for sharing: scaled down so its longest side is at most 1280 px, on an opaque white
     * background (shared pictures are sent as JPEG). For the timeline the picture is centered
     * on a square, since the timeline shows square thumbnails.
     */
    public static Bitmap createShareBitmap(Bitmap source, boolean timeline) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        float scale = Math.min(1f, SHARE_MAX_SIDE / (float) Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        int outW = timeline ? Math.max(w, h) : w;
        int outH = timeline ? Math.max(w, h) : h;
        try {
            Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate((outW - w) / 2f, (outH - h) / 2f);
            canvas.drawBitmap(source, matrix, null);
            return out;
        } catch (OutOfMemoryError e) {
            Logs.e(TAG, "createShareBitmap: " + e);
            return null;
        }
    }
}
