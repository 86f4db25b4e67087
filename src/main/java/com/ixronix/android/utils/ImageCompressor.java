/*
 * Re-encodes an image into the app's upload path. It decodes with a scale derived from file size
 * and can rotate the copy by 90 degrees.
 */
package com.ixronix.android.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片压缩
 */
public class ImageCompressor {
    public static int SIZE_THRESHOLD = 1024 * 1024;

    /**
     * 压缩图片，如果有需要的话会进行抽稀和旋转
     *
     * @param path   原图路径
     * @param rotate 是否需要旋转
     * @return 返回压缩后的图片路径
     */
    public static String compressImage(String path, boolean rotate) {
        if (path == null) {
            return "";
        } else {
            File f = new File(path);
            long fileSize = f.length();

            Bitmap m_bitmap = null;
            if (fileSize > SIZE_THRESHOLD) {
                // This is integer division, so a 3,670,016-byte file gives a scale of 3; files at
                // or under the threshold pass 0.
                long scale = fileSize / SIZE_THRESHOLD;
                m_bitmap = BitmapUtils.decodeBitmap(path, scale);
            } else {
                m_bitmap =BitmapUtils.decodeBitmap(path, 0);
            }

            File _file = new File(FilePathManager.getUploadImg(AppProxy.getApp()));

            BitmapUtils.saveBitmap(m_bitmap, _file);
            // 还原图片朝向

            if (BitmapUtils.readPictureDegree(_file.toString()) == 0 && BitmapUtils
                    .readPictureDegree(path) == 90 && rotate) {
                Bitmap newBitmap = BitmapUtils.rotateBitmap(m_bitmap, 90);
                // The original is recycled and replaced, so the final recycle frees the rotated
                // bitmap instead.
                m_bitmap.recycle();
                BitmapUtils.saveBitmap(newBitmap, _file);
                m_bitmap = newBitmap;
            }

            m_bitmap.recycle();

            return _file.toString();
        }
    }
}
