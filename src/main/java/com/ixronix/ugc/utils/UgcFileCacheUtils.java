/*
 * Builds file paths under the app's UGC cache root and creates their folders as a side effect, so
 * callers can write to a returned path at once. Downloaded or derived files are named by the MD5
 * of their source URL or key, so the same source always maps to the same cached file. Recordings
 * go under the temp folder's video and audio subfolders, and per-song audio goes under
 * bg_music/<songs_id>. clean() empties the temp, ringResult and autoEffectResult folders on a pool
 * thread and keeps the folders themselves.
 */
package com.ixronix.ugc.utils;

import android.text.TextUtils;

import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;

import java.io.File;

public class UgcFileCacheUtils extends FilePathManager {
    private static final String TAG                  = "UgcFileCacheUtils";
    /**
     * Computed once, when the class initializes, from FilePathManager.getFilepath().
     */
    public static final  String UGC_ROOT_PATH        = getFilepath() + "/ugc";


    /**
     * Goes through getRecordPathTemp, so the temp folder is repaired before video is created
     * inside it; the result has no trailing slash, so callers add "/".
     */
    public static String getVideoPath() {
        String filepath= getRecordPathTemp() + "/video";
        File file = new File(filepath);
        if(!file.exists()){
            file.mkdirs();
        }
        return filepath;
    }

    public static String getRecordPath() {
        // Unlike getVideoPath, this ends with "/", so callers append a bare file name.
        String recordPath = getRecordPathTemp() + "/audio/";
        File file = new File(recordPath);
        if(!file.exists()){
            file.mkdirs();
        }
        return recordPath;
    }

    public static String getLrcPath(String url) {
        String path = UGC_ROOT_PATH + "/lrc/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        // No extension is added; the MD5 of the URL acts as the cache key, so the same URL reuses
        // the same file.
        return path + DigestUtils.md5String(url);
    }

    /**
     * 混响文件保存路径
     */
    public static String getReverbPath(String key) {

        String path = UGC_ROOT_PATH + "/reverb/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        return path + DigestUtils.md5String(key) + ".pcm";
    }

    public static String getRingPath(String url) {
        String path = UGC_ROOT_PATH + "/ringRes/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        return path + DigestUtils.md5String(url) + ".pcm";
    }

    /**
     * The lyric is used raw, not hashed, so it must be usable as a single file name; a "/" in it
     * would point into a folder that is never created here.
     */
    public static String getRingResultPath(String lyric) {

        String ringResultFolder = getRingResultFolder();
        File file = new File(ringResultFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ringResultFolder + "/" + lyric + ".pcm";
    }

    /**
     * Creates nothing; clean() and getRingResultPath both use this folder.
     */
    public static String getRingResultFolder() {
        return UGC_ROOT_PATH + "/ringResult";
    }

    public static String getAutoEffectBgVoicePath(String url) {
        String path = UGC_ROOT_PATH + "/autoEffectRes/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        return path + DigestUtils.md5String(url) + ".pcm";
    }

    /**
     * Shares its folder and hash with getAutoEffectBgVoicePath, so one URL's .pcm and .txt sit
     * side by side.
     */
    public static String getAutoEffectConfigFilePath(String url) {
        String path = UGC_ROOT_PATH + "/autoEffectRes/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        return path + DigestUtils.md5String(url) + ".txt";
    }

    public static String getAutoEffectResultPath(String str) {

        String autoEffectFolder = getAutoEffectResultFolder();
        File file = new File(autoEffectFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return autoEffectFolder + "/" + str + ".pcm";
    }

    public static String getAutoEffectResultFolder() {
        return UGC_ROOT_PATH + "/autoEffectResult";
    }

    /**
     * Anything at this path that is not a folder is deleted first so that mkdirs can create the
     * folder; when nothing exists, the delete just fails and mkdirs proceeds.
     */
    public static String getRecordPathTemp() {
        String path = UGC_ROOT_PATH + "/temp";

        File file = new File(path);
        if(file!=null&&!file.isDirectory()){
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getMp3Parent(MCoverSongInfo model) {
        String path = UGC_ROOT_PATH + "/bg_music/" + model.getSongs_id();
        // checkFileDirExist creates only the parent of its argument, so this ensures bg_music
        // exists; the song's own folder is created when a caller passes a file path inside it.
        checkFileDirExist(path);
        return path;
    }

    private static String getParent(MCoverSongInfo model) {
        return getVideoPath() + "/" + model.getSongs_id();
    }

    private static String getParent(String name) {
        return getVideoPath() + "/" + name;
    }

    /**
     * The name uses the time in milliseconds, so two calls within the same millisecond return the
     * same path.
     */
    public static String createRecordFilePathByFreeMode() {
        String filePath = getParent("free_create") + "/free_" + System.currentTimeMillis() + ".mp4";
        checkFileDirExist(filePath);
        return filePath;
    }

    public static String createRecordFilePath(MCoverSongInfo model) {
        String filePath = getParent(model) + "/record_" + System.currentTimeMillis() + ".mp4";
        checkFileDirExist(filePath);
        // Besides returning the path, this stores it on the model.
        model.setOriginRecordVideoFilePath(filePath);
        return filePath;
    }

    public static boolean isExistsAccompanyFile(MCoverSongInfo model){
        String accompanyFilePath = getAccompanyFilePath(model);
        if (accompanyFilePath == null) {
            return false;
        }
        File file = new File(accompanyFilePath);
        // A zero-length file counts as absent, just like a missing file.
        return  file.exists()&&file.length()>0;
    }

    public static boolean isExistsOriginSongFile(MCoverSongInfo model){
        String audioPath= getOriginSongFilePath(model);
        if (audioPath == null) {
            return false;
        }
        File file = new File(audioPath);
        return  file.exists()&&file.length()>0;
    }

    public static String getOriginSongFilePath(MCoverSongInfo model) {
        // Returns null when the model has no original-song URL; otherwise a changed URL yields a
        // different MD5 and so a new file.
        if (model.getOriginal_sing() == null) {
            return null;
        }

        String filePath = getMp3Parent(model) + "/" + DigestUtils.md5String(model.getOriginal_sing()) + ".mp3";
        checkFileDirExist(filePath);
        return filePath;
    }

    public static String getAccompanyFilePath(MCoverSongInfo model) {
        if (model.getAccompany() == null)
            return null;
        String filePath = getMp3Parent(model) + "/" + DigestUtils.md5String(model.getAccompany()) + ".mp3";
        checkFileDirExist(filePath);
        return filePath;
    }


    public static String getAccompanyPcmFilePath(MCoverSongInfo model) {

        // Uses the same hashed base name as getAccompanyFilePath, so the .pcm and .mp3 for one
        // accompany URL sit together.
        String filePath = getMp3Parent(model) + "/" + DigestUtils.md5String(model.getAccompany()) + ".pcm";
        checkFileDirExist(filePath);
        return filePath;
    }

    /**
     * 检查文件夹是否存在，如果不存在，递归创建
     */
    public static boolean checkFileDirExist(String str) {
        // Null or empty input returns false and creates nothing.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Works on the parent, so pass a file path, not a folder path; the result reports whether
        // that parent exists after mkdirs.
        File file = new File(str).getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.exists();
    }

    public static void clean(){
        // 删除本地缓存文件
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // getRecordPathTemp recreates the temp folder if it is missing before it is
                // emptied.
                cleanFolder(getRecordPathTemp());
                cleanFolder(getRingResultFolder());
                cleanFolder(getAutoEffectResultFolder());
            }
        });
    }

    /**
     * Deletes each child through FileHelper.delete and keeps the folder; a plain file at the path
     * is deleted, and a missing path does nothing.
     */
    private static void cleanFolder(String folderPath) {
        File file = new File(folderPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File deleteFile : files) {
                        FileHelper.delete(deleteFile.getAbsolutePath());
                    }
                }
            } else {
                file.delete();
            }
        }
    }
}
