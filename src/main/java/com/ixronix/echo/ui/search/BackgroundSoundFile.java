/*
 * Downloads background sound files and keeps them in a per-id cache under the app's files
 * directory. A download by id first asks the download API for the source URL and then calls
 * downloadWithProgress. That method trims the cache, skips the transfer when the target file
 * already exists, and otherwise streams the URL to the target path while reporting progress
 * between 0 and 1. isCached and the downloader both take their paths from getCacheFilePath, so a
 * file counts as cached only when the id and the URL's path and version give the same name.
 */
package com.ixronix.echo.ui.search;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.api2.ApiDownload;
import com.ixronix.echo.data.model2.search.MDownloadBackgroundSound;
import com.ixronix.echo.data.model2.search.RespDownloadBackgroundSound;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class BackgroundSoundFile {

    /**
     * Number of entries in the cache directory above which deleteOldFiles clears it.
     */
    private static final int    MAX_CACHED_FILES = 10;

    private static final String TAG              = "BackgroundSoundFile";

    /**
     * 删除多余的缓存文件
     */
    static void trimCache() {
        deleteOldFiles();
    }

    public static void download(MDownloadBackgroundSound source) {
        download(source.getId());
    }

    public static void download(String id) {
        RetrofitApi.create2(ApiDownload.class)
                .downloadSound(id)
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespDownloadBackgroundSound>() {
                    @Override
                    public void deliverResponse(RespDownloadBackgroundSound resp) {
                        // The progress values are dropped and only a failure is logged.
                        downloadWithProgress(id, resp.getResult().getSource())
                                .subscribe(progress -> { }, throwable -> Log.e(TAG, "download failed", throwable));
                    }
                });
    }

    public static boolean isCached(String id, String url) {
        String path = getCacheFilePath(id, url);
        boolean exists = new File(path).exists();
        Log.e(TAG, "背景音乐文件: " + (exists ? "已存在" : "不存在") + ", id = " + id + ", url = " + url);
        Log.e(TAG, "文件路径：" + path);

        return exists;
    }

    public static String getEditFilePath(String id) {
        // The current time in milliseconds makes each call return a new name. The root is
        // FilePathManager's directory, not the cache directory.
        return FilePathManager.getFilepath() + "/background_sound/" + id + "/edit_" + System.currentTimeMillis() + ".pcm";
    }

    private static void deleteOldFiles() {
        File cacheDir = new File(getCacheDir());
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            // Above the threshold, every entry is passed to FileHelper.deleteFile, not just the
            // oldest. The entries are the per-id folders that getCacheFilePath creates. With ten
            // or fewer entries nothing is removed.
            if (files != null && files.length > MAX_CACHED_FILES) {
                for (File file : files) {
                    FileHelper.deleteFile(file.getPath());
                }
            }
        }
    }

    private static String getCacheDir() {
        return APPConfig.getFirstActivity().getFilesDir().getAbsolutePath() + "/background_sound/";
    }

    public static String getCacheFilePath(String id, String url) {
        Uri parse = Uri.parse(url);
        String query = parse.getQueryParameter("version");
        // The version query is appended with no separator and the host is left out. So path
        // /a/b.mp3 with version 3 hashes the text /a/b.mp33, and the same path on another host
        // maps to the same file.
        String source = parse.getPath() + (TextUtils.isEmpty(query) ? "" : query);
        String path = getCacheDir() + id + "/" + DigestUtils.md5String(source) + ".mp3";
        File parentFile = new File(path).getParentFile();
        // Because the folder is created here, even a call to isCached leaves an empty per-id
        // folder behind.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return path;
    }

    public static Observable<Float> downloadWithProgress(String id, String url) {

        return Observable.create(new Observable.OnSubscribe<Float>() {
            // This field lives on the OnSubscribe, so every subscription to the same returned
            // Observable shares it.
            long lastProgressTime;

            @Override
            public void call(Subscriber<? super Float> subscriber) {
                BackgroundSoundFile.trimCache();
                if (BackgroundSoundFile.isCached(id, url)) {
                    subscriber.onNext(1.0f);
                } else {
                    String filePath = BackgroundSoundFile.getCacheFilePath(id, url);

                    final float[] maxProgress = {0};
                    Log.e(TAG, "开始下载");
                    Log.e(TAG, "文件路径：" + filePath);
                    WebUtils.download(url, filePath, (current, max) -> {
                        // For example, current 512 of max 1024 gives 0.5.
                        float progress = current * 1.0f / max;
                        // Updates are throttled to one per 100 ms. The separate check below still
                        // sends 1.0 when the final callback falls inside the throttle window.
                        if (System.currentTimeMillis() - lastProgressTime > 100) {
                            subscriber.onNext(progress);
                            maxProgress[0] = progress;
                            lastProgressTime = System.currentTimeMillis();
                        }
                        if (1f == progress) {
                            subscriber.onNext(1.0f);
                        }
                        return 0;
                    });
                    Log.e(TAG, "下载完成");
                }
            }
        }).compose(RxUtils.observeIoToMain());
    }

}
