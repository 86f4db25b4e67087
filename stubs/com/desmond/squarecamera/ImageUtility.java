/*
 * Stand-in for com.desmond.squarecamera.ImageUtility of the SquareCamera library, which no registry
 * serves: decodes a taken JPEG, sampled down to about the screen's size so it fits in memory.
 */
package com.desmond.squarecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class ImageUtility {
    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] bitmapBytes) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int reqWidth = metrics.widthPixels;
        int reqHeight = metrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);

        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        while (reqWidth > 0 && reqHeight > 0
                && height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
    }
}
