package com.garvobex.base;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * File paths from what the image pickers hand back.
 */
public class UriUtils {

    /**
     * The file path of a plain path, a file:// URI or a media content:// URI; null when a content
     * URI names no file.
     */
    public static String getPath(String uriOrPath) {
        if (TextUtils.isEmpty(uriOrPath)) {
            return uriOrPath;
        }
        if (uriOrPath.startsWith("file://")) {
            return Uri.parse(uriOrPath).getPath();
        }
        if (uriOrPath.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = DeviceInfo.appContext.getContentResolver().query(Uri.parse(uriOrPath),
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uriOrPath;
    }
}
