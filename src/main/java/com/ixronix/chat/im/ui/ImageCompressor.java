/*
 * Re-encodes an image into a new file from ChatUtils.getPhotoPath() and returns that path, or ""
 * for a null path. Files over MAX_FILE_BYTES are decoded with a downsampling factor. When rotation
 * is requested, the source's orientation reads 90 and the saved copy reads 0, the bitmap is turned
 * 90 degrees and saved again.
 */
package com.ixronix.chat.im.ui;

import android.graphics.Bitmap;

import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.chat.im.util.ChatUtils;

import java.io.File;

public class ImageCompressor {

    public static int MAX_FILE_BYTES = 1024 * 1024;

    public static String compressImage(String pathName, boolean rotation) {
        if (pathName == null) {
            return "";
        }
        File file = new File(pathName);
        long fileSize = file.length();
        Bitmap bitmap;
        if (fileSize > MAX_FILE_BYTES) {
            // The factor is integer division by 1 MiB, so a 3.5 MiB file passes 3; files at or
            // under the limit pass 0.
            bitmap = BitmapUtils.decodeBitmap(pathName, fileSize / MAX_FILE_BYTES);
        } else {
            bitmap = BitmapUtils.decodeBitmap(pathName, 0);
        }

        File tempFile = ChatUtils.getPhotoPath();

        BitmapUtils.saveBitmap(bitmap, tempFile);

        // The saved copy is checked first, so a copy that already carries a non-zero orientation
        // is never rotated.
        if (BitmapUtils.readPictureDegree(tempFile.toString()) == 0) {
            if (BitmapUtils.readPictureDegree(pathName) == 90 && rotation) {
                Bitmap rotate = BitmapUtils.rotateBitmap(bitmap, 90);
                bitmap.recycle();
                bitmap = rotate;
                BitmapUtils.saveBitmap(bitmap, tempFile);
            }
        }

        // Only the file path is returned, so the bitmap can be recycled here.
        bitmap.recycle();

        return tempFile.toString();
    }
}
