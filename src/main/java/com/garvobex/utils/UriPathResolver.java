/*
 * Resolves a Uri to a local file path in layers. getPath picks a branch by the KitKat document
 * check and then by scheme, and getDocumentPath dispatches document Uris by provider authority.
 * Every branch that needs the provider's data ends in queryDataColumn, which reads the DATA column
 * of the first row. Each failure along the way returns null to the caller instead of throwing.
 */
package com.garvobex.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked content Uri into a file path. Handles document Uris of the storage, downloads
 * and media providers (KitKat pickers), plain content Uris through their DATA column, and file
 * Uris. null when the Uri has no local file.
 */
public class UriPathResolver {

    /**
     * Compared exactly against uri.getAuthority() to choose a branch in getDocumentPath; any other
     * authority gives null.
     */
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";

    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The document check must come before the scheme checks, because document Uris also use
        // the content scheme and would otherwise go straight to the DATA column query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
            // "primary:DCIM/a.jpg"
            String[] split = docId.split(":", 2);
            // The limit of 2 keeps any later colons inside the path. For "primary:DCIM/a.jpg" the
            // split is ["primary", "DCIM/a.jpg"], and the result is the external storage directory
            // plus "/DCIM/a.jpg". Ids of other volumes give null.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if (DOWNLOADS_AUTHORITY.equals(authority)) {
            if (docId.startsWith("raw:")) {
                // Strips the four characters of "raw:", leaving the path carried in the id itself.
                return docId.substring(4);
            }
            try {
                // Any other download id must be a numeric row id, which is appended to the public
                // downloads Uri. A non-numeric id throws NumberFormatException and yields null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (MEDIA_AUTHORITY.equals(authority)) {
            // "image:1234"
            String[] split = docId.split(":", 2);
            // An id without a colon has no row id to look up.
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            // The row id is passed as a bound selection argument, so only the matching media row
            // is returned.
            return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Projects only the DATA column. A null cursor or an empty result falls through to
            // null. Any exception, including a missing column from getColumnIndexOrThrow, is
            // logged and also gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogUtils.e("UriPathResolver", "no path for " + uri + ": " + e);
        } finally {
            // The finally block closes the cursor on every exit, including the early return of the
            // found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
