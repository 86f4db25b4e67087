/*
 * Adapts WebUtils.downloadPic to a callback without arguments: the saved File is dropped on
 * success, and a null callback is accepted and simply not called.
 */
package com.ixronix.android.utils;

import java.io.File;

/**
 * 保存封面图片（WebUtils.downloadPic 的简化回调形式）
 */
public class PicDownloadUtils {

    /**
     * Result of downloadPic, delivered on the main thread.
     */
    public interface DownloadCallback {
        void success();

        void fail();
    }

    public static boolean is_file_exists(String id) {
        return WebUtils.is_file_exists(id);
    }

    public static void downloadPic(String url, String id, final DownloadCallback callback) {
        WebUtils.downloadPic(url, id, new WebUtils.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                // The null checks let callers fire and forget; the download still runs when no
                // callback is given.
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }
}
