package com.ixronix.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 应用文件目录管理。根目录是外部存储上的应用目录（没有外部存储时退回应用私有目录），
 * 其余目录都在根目录下。
 */
public class FilePathManager {

    private static final String ROOT_NAME = "ixronix_echo";

    /**
     * Storage roots found on the device, the default external storage first. Filled by the
     * app's SD-card scan; while empty, getFilepath() uses the default external storage.
     */
    public static final List<String> SYSTEM_SDCARD = new ArrayList<>();

    /**
     * Root of the files kept before the current layout; its parent folder is removed once they
     * have been moved.
     */
    public static final String FILE_OLD_DOWNLOAD_PATH = externalRoot() + "/ixronix/download";

    public static final String FILE_APK = getFilepath() + "/apk";
    public static final String FILE_PATCH = getFilepath() + "/patch";
    public static final String FILE_COVER_PATH = getFilepath() + "/cover";
    public static final String FILE_CHAT_VIDEO_PATH = getFilepath() + "/chat/video";
    public static final String FILE_WEB_IMG_PATH = getFilepath() + "/web_img";
    public static final String FILE_OBJECT_JSON_DATA = getFilepath() + "/json";
    public static final String FILE_GAOSI_FILE = getFilepath() + "/gaosi";
    public static final String FILE_EVENT_MARK = getFilepath() + "/event";
    public static final String FILE_EFFECT_PATH = getFilepath() + "/effect";
    public static final String FILE_THUMB_PATH = getFilepath() + "/thumb";
    public static final String appDir = getFilepath();
    public static final String cacheDir = getFilepath() + "/cache";
    public static final String logDir = getFilepath() + "/log";
    public static final String FILE_ERROR_LOG = logDir + "/error";

    private static String externalRoot() {
        try {
            File ext = Environment.getExternalStorageDirectory();
            if (ext != null) {
                return ext.getAbsolutePath();
            }
        } catch (Exception e) {
            Logs.e("FilePathManager", "external storage: " + e);
        }
        Context app = AppProxy.getApp();
        return app != null ? app.getFilesDir().getAbsolutePath() : "/sdcard";
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * The app's root folder, created when missing.
     */
    public static String getFilepath() {
        String root;
        if (!SYSTEM_SDCARD.isEmpty()) {
            root = SYSTEM_SDCARD.get(0);
        } else if (FileHelper.isExternalStorageAvailable()) {
            root = externalRoot() + "/" + ROOT_NAME;
        } else {
            Context app = AppProxy.getApp();
            root = (app != null ? app.getFilesDir().getAbsolutePath() : externalRoot()) + "/" + ROOT_NAME;
        }
        return ensureDir(root);
    }

    /**
     * Download folder.
     *
     * @param isNew    true for the current layout on the storage root at position, false for the
     *                 old layout
     * @param position index into SYSTEM_SDCARD; out of range uses the default root
     */
    public static String getDownloadPath(boolean isNew, int position) {
        if (!isNew) {
            return FILE_OLD_DOWNLOAD_PATH;
        }
        String base = position >= 0 && position < SYSTEM_SDCARD.size() ? SYSTEM_SDCARD.get(position) : getFilepath();
        return base + "/download";
    }

    /**
     * Fixed local file an image is written to before upload.
     */
    public static String getUploadImg(Context context) {
        return getUploadImg(context, ".jpg");
    }

    /**
     * Local upload file "upload" + suffix in the app's cache folder, e.g. ".png" or a hash.
     */
    public static String getUploadImg(Context context, String suffix) {
        File cache = context != null ? context.getExternalCacheDir() : null;
        if (cache == null && context != null) {
            cache = context.getCacheDir();
        }
        String dir = ensureDir((cache != null ? cache.getAbsolutePath() : cacheDir) + "/upload");
        return dir + "/upload" + (suffix == null ? "" : suffix);
    }

    /**
     * Local file of an effect or emoji image, named by the MD5 of its url.
     */
    public static String getEffectImage(String url) {
        return ensureDir(FILE_EFFECT_PATH) + "/" + DigestUtils.md5String(url);
    }

    /**
     * Disk cache file of a blurred image, named by the MD5 of its key.
     */
    public static String getGaosiFilePath(String key) {
        return ensureDir(FILE_GAOSI_FILE) + "/" + DigestUtils.md5String(key);
    }

    public static String getThumbFilePath() {
        return ensureDir(FILE_THUMB_PATH);
    }

    /**
     * The system camera folder (DCIM/Camera), created when missing.
     */
    public static String getSystemCameraFilePath() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return ensureDir(new File(dcim, "Camera").getAbsolutePath());
    }

    /**
     * Local file of a downloaded apk, named by the MD5 of its url.
     */
    public static String getApk(String url) {
        return ensureDir(FILE_APK) + "/" + DigestUtils.md5String(url) + ".apk";
    }

    /**
     * Cache file for a downloaded url, named by the MD5 of the url.
     */
    public static String getCachePath(String url) {
        return ensureDir(cacheDir) + "/" + DigestUtils.md5String(url);
    }

    /**
     * Cache file for a downloaded url, keeping the url's file extension.
     */
    public static String getCacheFilePath(String url) {
        String ext = "";
        if (url != null) {
            String path = url.split("\\?")[0];
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                ext = path.substring(dot);
            }
        }
        return getCachePath(url) + ext;
    }

    /**
     * Appends a time-stamped line to logDir/name.
     */
    public static void writeLog(String name, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n";
        FileHelper.appendText(ensureDir(logDir) + "/" + name, line, true);
    }

    /**
     * Appends a time-stamped line to FILE_ERROR_LOG/name.
     */
    public static void saveErrorLog(String name, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + message + "\n";
        FileHelper.appendText(ensureDir(FILE_ERROR_LOG) + "/" + name, line, true);
    }
}
