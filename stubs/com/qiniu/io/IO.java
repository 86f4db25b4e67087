// Stand-in for the upload helper of the Qiniu cloud-storage Android SDK (6.x line, com.qiniu.io) as the
// app used it: put a local file (sound, image or video) under a key with an upload token. No registry
// serves that SDK, and the storage service is not reachable from here, so every upload ends in
// JSONObjectRet.onFailure, delivered on the main thread like the SDK's callbacks. The three helpers'
// names stand for their obfuscated ones (the caller picks one by file type).
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONException;

public final class IO {
    private IO() {
    }

    public static void putSound(Uri uri, Context context, JSONObjectRet ret, String key, String token)
            throws QiniuException, JSONException {
        put(uri, context, ret, key, token);
    }

    public static void putImage(Uri uri, Context context, JSONObjectRet ret, String key, String token)
            throws QiniuException, JSONException {
        put(uri, context, ret, key, token);
    }

    public static void putVideo(Uri uri, Context context, JSONObjectRet ret, String key, String token)
            throws QiniuException, JSONException {
        put(uri, context, ret, key, token);
    }

    private static void put(Uri uri, Context context, final JSONObjectRet ret, String key, String token)
            throws QiniuException {
        if (uri == null || key == null || token == null) {
            throw new QiniuException("upload needs a file, a key and a token");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ret.onFailure(new QiniuException("no upload service available"));
            }
        });
    }
}
