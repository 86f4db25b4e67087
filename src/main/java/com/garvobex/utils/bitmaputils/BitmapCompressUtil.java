package com.garvobex.utils.bitmaputils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class BitmapCompressUtil extends BitmapUtils {

    /**
     * Lowers JPEG quality from 100 in steps of 10 until the output is under 100 KB or quality
     * reaches 0. The check uses whole KB, so up to 102399 bytes passes. The decoded result is
     * written as PNG only when save_file is non-empty.
     */
    public static Bitmap compressAndSave(Bitmap bitmap, String save_file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        try {
            if (!TextUtils.isEmpty(save_file)) {
                try (FileOutputStream fos = new FileOutputStream(save_file)) {
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return newBitmap;
    }

    /**
     * Like compressAndSave but with a byte limit and steps of 5 (100, 95, ... 0). At quality 0 the
     * result is returned even if it is still larger than size.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length > size && options > 0) { // 循环判断压缩后图片是否大于size字节,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 5;// 每次都减少5
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        return newBitmap;
    }

    /**
     * Like compressToSize, with the limit in KB.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        return compressToSize(bitmap, maxKb * 1024);
    }

    /**
     * Half the width and half the height, so a quarter of the memory.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 2);
        int height = Math.max(1, bitmap.getHeight() / 2);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Rewrites the image file as a JPEG of at most maxKb KB when it is larger; smaller files and
     * files that cannot be decoded stay as they are.
     */
    public static void compress(String path, int maxKb) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        java.io.File file = new java.io.File(path);
        if (!file.isFile() || file.length() <= maxKb * 1024L) {
            return;
        }
        // A sample size of file size / limit keeps the decoded picture near the wanted size.
        Bitmap bitmap = decodeBitmap(path, file.length() / (maxKb * 1024L));
        if (bitmap == null) {
            return;
        }
        // Quality goes down in steps of 5, as in compressToSize, until the JPEG fits.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxKb * 1024 && quality > 0) {
            baos.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the image file (sampled down by file size / limit) and compresses it as a JPEG of at
     * most maxKb KB, as compressBitmap does; the file itself is left as it is. Null when the file
     * cannot be decoded.
     */
    public static Bitmap compressFileToSize(String path, int maxKb) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        java.io.File file = new java.io.File(path);
        Bitmap bitmap = decodeBitmap(path, Math.max(1, file.length() / (maxKb * 1024L)));
        if (bitmap == null) {
            return null;
        }
        Bitmap result = compressBitmap(bitmap, maxKb);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

}
