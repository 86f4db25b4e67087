/*
 * Static helpers that check for a camera and write bitmaps as JPEG files into a photo folder on
 * external storage. getOutputMediaFile creates that folder when it is missing and names each file
 * with a millisecond timestamp. Each save method first derives the bitmap to store: the input as
 * is, a top-left square crop, or a scaled square thumbnail. It then compresses that bitmap at JPEG
 * quality 100 into memory and writes the bytes to the file. A failed folder creation returns null.
 * On an IOException the stack trace is printed and the same File is returned.
 */
package com.garvobex.framwork;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtils {

    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_OTHER = 2;

    public boolean hasCamera(Context context) {

        // Asks the package manager whether the device declares the camera feature.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static Camera openCamera() {

        Camera c = null;

        try {
            // Camera.open returns null on a device without a back camera; when it throws instead,
            // for example because the camera is in use, the exception is ignored and null is
            // returned too.
            c = Camera.open();
        } catch (Exception e) {

        }
        return c;
    }


    /**
     * Returns null when the folder cannot be created or when type is neither constant.
     */
    public static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "ixronix_echo" + File.separator + "photo");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        File mediaFile;
        // TYPE_IMAGE gives IMG_<timestamp>.jpg, while TYPE_OTHER gives the bare timestamp with no
        // extension. Two calls within the same millisecond get the same name.
        if (type == TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == TYPE_OTHER) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "" + timeStamp + "");
        } else {
            return null;
        }
        return mediaFile;
    }

    public static File saveBitmap(Bitmap bm) {
        File mediaFile = CameraUtils.getOutputMediaFile(TYPE_IMAGE);
        if (mediaFile == null) {

            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            FileOutputStream fo = new FileOutputStream(mediaFile); // 文件流
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();

        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return mediaFile;

    }

    /**
     * 1:1
     */
    @SuppressWarnings("deprecation")
    public static File saveSquareCrop(final Context context, Bitmap bitmapOrg) {
        // The side is the shorter dimension, and the square is cut from the top-left corner. A
        // 1200x800 bitmap yields 800x800 taken from (0,0), so the rightmost 400 columns are
        // dropped.
        final int width = bitmapOrg.getHeight() > bitmapOrg.getWidth() ? bitmapOrg
                .getWidth() : bitmapOrg.getHeight();
        Bitmap bitmapCorp = Bitmap.createBitmap(bitmapOrg, 0, 0, width, width);

        File mediaFile = CameraUtils.getOutputMediaFile(TYPE_IMAGE);
        if (mediaFile == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapCorp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            FileOutputStream fo = new FileOutputStream(mediaFile); // 文件流
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();

        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return mediaFile;
    }

    /**
     * 生成缩略图, 一边为短边
     */
    @SuppressWarnings("deprecation")
    public static File saveThumbnail(final Context context, Bitmap bitmapOrg) {
        // A maxSize of 0 means the shorter side is not capped.
        return saveThumbnail(context, bitmapOrg, 0);
    }

    /**
     * @param maxSize  max width height
     */
    @SuppressWarnings("deprecation")
    public static File saveThumbnail(final Context context, Bitmap bitmapOrg, int maxSize) {
        // The shorter side is capped by a positive maxSize, e.g. 1200x800 with maxSize 300 gives a
        // 300x300 thumbnail.
        int w = bitmapOrg.getHeight() > bitmapOrg.getWidth() ? bitmapOrg.getWidth() : bitmapOrg.getHeight();
        if (maxSize > 0) {
            w = Math.min(w, maxSize);
        }
        // extractThumbnail scales and center-crops to w x w; OPTIONS_RECYCLE_INPUT recycles
        // bitmapOrg, so callers must not use the original bitmap after this call.
        Bitmap bitmapCorp = ThumbnailUtils.extractThumbnail(bitmapOrg, w, w,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        File mediaFile = CameraUtils.getOutputMediaFile(TYPE_IMAGE);
        if (mediaFile == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapCorp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            FileOutputStream fo = new FileOutputStream(mediaFile); // 文件流
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();

        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return mediaFile;
    }
}
