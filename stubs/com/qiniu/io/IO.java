// Stand-in for the upload helper of the Qiniu cloud-storage Android SDK (6.x line, com.qiniu.io) as the
// app used it: put a local file (sound, image or video) under a key with an upload token. No registry
// serves that SDK and the storage service is not reachable from here, so the stand-in storage is a
// local folder (the app's files dir, "upload-store/<key>"): a readable file is copied there under its
// key and the upload answers {"key": key} through JSONObjectRet.onSuccess, as the service does; a
// file that can't be read ends in onFailure. Callbacks come on the main thread like the SDK's. The
// three helpers' names stand for their obfuscated ones (the caller picks one by file type).
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        final Handler main = new Handler(Looper.getMainLooper());
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            File stored = new File(new File(app.getFilesDir(), "upload-store"), key);
            try (InputStream in = open(app, uri)) {
                stored.getParentFile().mkdirs();
                long n = Files.copy(in, stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
                JSONObject answer = new JSONObject().put("key", key);
                main.post(() -> {
                    ret.onProcess(n, n);
                    ret.onSuccess(answer);
                });
            } catch (IOException | JSONException | RuntimeException e) {
                main.post(() -> ret.onFailure(new QiniuException("upload failed: " + e)));
            }
        }, "upload-store").start();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no file at " + uri);
        }
        return in;
    }
}
