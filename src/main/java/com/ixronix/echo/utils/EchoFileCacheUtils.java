/*
 * Manages the app's on-disk locations, building on path constants inherited from FilePathManager.
 * These cover JSON object cache files, recording scratch files, the temp file for the music now
 * playing, the detected storage roots and patch paths. initFileCachePath sets
 * FILE_CURRENT_PLAY_MUSIC_TEMP, which getMusicTemp returns, so it has to run first. It and
 * initFile pre-create the directories and empty files whose paths the recordingPath helpers
 * compute. exchangeFilePath moves downloaded tracks out of an old folder and rewrites their
 * database rows. Play marks are passed to a PlayLogManager looked up from APPConfig.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.manager.PlayLogManager;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.proxy.image.ImageProxyImp;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 文件路径相关配置工具类
 */
public class EchoFileCacheUtils extends FilePathManager {

    /**
     * Stays null until initFileCachePath assigns it.
     */
    public static  String FILE_CURRENT_PLAY_MUSIC_TEMP;

    public  static String FILE_GIF_PATH;

    /**
     * 转换文件路径
     */
    public static void exchangeFilePath() {
        File oldFile = new File(FILE_OLD_DOWNLOAD_PATH);
        boolean copyFailed = false;
        // 获取所有下载数据库的数据
        List<DownLoadTaskInfo> downloadInfos = OfflineDBHelper.getInstance().getSortList(false, false);
        if (downloadInfos != null) {
            for (DownLoadTaskInfo task : downloadInfos) {
                String path = task.fileName;
                if (path != null) {
                    // 如果存在旧路径才做转换
                    if (path.contains(FILE_OLD_DOWNLOAD_PATH)) {
                        File oldDownLoadFile = new File(path);
                        String name = oldDownLoadFile.getName();
                        // The new name is the old file name plus ".mp3". For example, "abc" under
                        // the old folder becomes "<download dir>/abc.mp3".
                        String newPath = FilePathManager.getDownloadPath(true, 0)
                                + File.separator + name + ".mp3";
                        // 将文件从旧路径复制到新路径
                        File newDownLoadFile = new File(newPath);
                        FileHelper.copyFile(oldDownLoadFile, newDownLoadFile);
                        // A copy counts as good only if the new file exists and has the same byte
                        // length as the old one. On a mismatch the row keeps its old path, so it
                        // still points at the surviving original.
                        if (!newDownLoadFile.exists() || newDownLoadFile.length() != oldDownLoadFile.length()) {
                            copyFailed = true;
                            continue;
                        }
                        // 更新下载数据库
                        task.fileName = newPath;
                        OfflineDBHelper.getInstance().saveOrUpdate(task);
                    }
                }
            }
        }
        // 删除旧文件夹
        if (oldFile.exists() && !copyFailed) {
            // Deletes the parent of the old download folder, and only when every copy checked out.
            // After a single failure the old files stay, because some rows still reference them.
            FileHelper.deleteDir(oldFile.getParent());
        }
        Logs.d("转换文件路径完成");
    }

    /**
     * Creates the directory if it is missing, then returns a handle to the child file. The file
     * itself is not created.
     */
    private static File getFile(String path, String name) throws IOException {
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        return new File(file, name);
    }


    /**
     * Writes the object as JSON into the object-data directory, replacing any earlier content
     * (append is false). Returns false on any exception.
     */
    public static boolean saveJson(Object object, String file2) {
        try {
            File f2 = getFile(FILE_OBJECT_JSON_DATA, file2);
            String str = JsonUtils.jsonFromObject(object);
            FileHelper.writeFile(f2.getAbsolutePath(), str, false);
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns null when the file is missing or when reading or parsing throws.
     */
    public static <T> T getJson(String file, Class<T> clazz) {
        try {
            File f = getFile(FILE_OBJECT_JSON_DATA, file);
            if (f.exists()) {
                String json = FileHelper.readFile(f.toString()).toString();
                if (json != null) {
                    return JsonUtils.objectFromJson(json, clazz);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static void deleteCache(String file) {
        try {
            File f = getFile(FILE_OBJECT_JSON_DATA, file);
            if (f.exists()) f.delete();
        } catch (IOException e) {
        }
    }

    /**
     * 初始化sd卡
     */
    public static void initSdcard() {
        try {
            String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StorageManager sm = (StorageManager) AppConfig.getApplication().getSystemService(Context.STORAGE_SERVICE);
            // Calls StorageManager.getVolumePaths by reflection. If that throws, the catch is
            // reached before clear(), so the previous SYSTEM_SDCARD contents remain.
            String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            SYSTEM_SDCARD.clear();
            // The primary external storage always comes first, with "/ixronix_echo" appended.
            SYSTEM_SDCARD.add(defaultPath + "/ixronix_echo");
            for (String path : paths) {
                File file = new File(path);
                String[] files = file.list();
                // A volume other than the default is added only if listing it returns at least one
                // entry. Unreadable or empty volumes are skipped.
                if (files != null && files.length > 0 && !defaultPath.equals(path)) {
                    SYSTEM_SDCARD.add(path + "/ixronix_echo");
                }
            }
            Logs.e("echo_test: sdcard:" + SYSTEM_SDCARD);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Keeps a play made while offline (the sound, the sound played before it and how long), for
     * the next offline play-mark upload.
     */
    public static void savePlayMark(MVoiceDetails sound, String preSoundId, int length) {
        // Does nothing when no PlayLogManager is registered in APPConfig.
        PlayLogManager log = APPConfig.getObject(PlayLogManager.class);
        if (log != null) {
            log.logPlayEvent(sound, preSoundId, length);
        }
    }

    /**
     * Takes the plays kept offline as one JSON text, or null when there are none; each play is
     * handed out once.
     */
    public static String loadPlayMarkJson() {
        PlayLogManager log = APPConfig.getObject(PlayLogManager.class);
        return log == null ? null : log.getLastPage();
    }

    public static void saveFlowLog(long syncFlowLog) {
    }

    public static long getFlowLog() {
        return 0;
    }

    public static String recordingPath(){

        return FilePathManager.getFilepath() + "/record/";
    }
    public static String recordingPathWav(){
        return recordingPath() + "record.wav";
    }
    public static String recordingPathMp3(){
        return recordingPath() + "record.mp3";
    }
    /**
     * Picks a temp location for a track of musicSize bytes. The app cache dir is used if its free
     * space is strictly greater, then the image disk-cache dir, then "" when neither fits.
     * Example: 5 MB track, 3 MB free in cache, 1 GB free on SD gives "<disk cache>/temp.mp3".
     */
    public static String getMusicTemp( long musicSize ){
        long maxCache ;
        maxCache = musicSize ;
        long   cacheLength = FileHelper.getDirAvailableSize( new String[]{AppConfig.getApplication().getCacheDir().toString()}) ;
        //有缓存目录 使用缓存目录

        if( cacheLength > maxCache ){

            // This value depends on initFileCachePath having run.
            return FILE_CURRENT_PLAY_MUSIC_TEMP ;
        }
        //sd卡 有空间，sd卡
        File diskCacheDir = ImageProxyImp.getDiskCache().getDirectory();
        long   sdCardLength = FileHelper.getSdcardAvailableSize( new String[]{} ) ;
        if( sdCardLength > maxCache ){

            return diskCacheDir.toString()+"/temp.mp3" ;
        }

        return  "" ;
    }

    public static String recordingPathSoundTouchMp3(){
        return  recordingPath() + "recordingPathSoundTouch.mp3";
    }

    public static void initFileCachePath(){
        // The temp path falls back from the cache dir to the files dir, then to the app's own file
        // path, each tried only if the previous one throws.
        try {
            //缓存temp
            FILE_CURRENT_PLAY_MUSIC_TEMP = AppConfig.getApplication().getCacheDir().getAbsolutePath()
                    + File.separator + "temp";
        } catch (Exception e) {
            try {
                //缓存temp
                FILE_CURRENT_PLAY_MUSIC_TEMP = AppConfig.getApplication().getFilesDir()
                        + File.separator + "temp";
            } catch (Exception ee) {
                FILE_CURRENT_PLAY_MUSIC_TEMP = FilePathManager.getFilepath()
                        + File.separator + "temp";
            }
        }

        File mRootRecordingFile = new File(FilePathManager.getFilepath());
        // A missing root directory is taken as a first run and sets APPConfig.isNew. This check
        // runs before anything below creates directories.
        if( !mRootRecordingFile.exists() ){
            APPConfig.isNew = true ;
        }

        File  mRootRecordingFileRecord = new File(recordingPath());
        if (!mRootRecordingFileRecord.exists()) {
            mRootRecordingFileRecord.mkdirs();
        }
        File mRecordingFile = new File(recordingPathMp3());
        if (!mRecordingFile.exists()) {
            try {

                // Pre-creates an empty recording file. A failure is only logged.
                mRecordingFile.createNewFile();

            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }
        File tmp = new File(FILE_GAOSI_FILE);
        if ( !tmp.exists() ){

            tmp.mkdirs() ;
        }
        File apk = new File(FILE_APK);
        if ( !apk.exists() ){

            apk.mkdirs() ;
        }
    }

    /**
     * Pre-creates the full set of recording files: wav, mp3, hecheng mp3, and the SoundTouch wav
     * and mp3. It also creates the APK directory. Unlike initFileCachePath, it neither sets the
     * temp path nor touches isNew.
     */
    public static void initFile() {
        File mRootRecordingFile = new File(recordingPath());
        if (!mRootRecordingFile.exists()) {
            mRootRecordingFile.mkdirs();
        }
        File mRecordingFileWav = new File(recordingPathWav());
        if (!mRecordingFileWav.exists()) {
            try {

                mRecordingFileWav.createNewFile();

            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }



        File mRecordingFile = new File(recordingPathMp3());
        if (!mRecordingFile.exists()) {
            try {

                mRecordingFile.createNewFile();
            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }

        File mRecordingFileHecheng = new File(recordHecheng());
        if (!mRecordingFileHecheng.exists()) {
            try {

                mRecordingFileHecheng.createNewFile();
            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }
        File mRecordingFileSoundTouch = new File(recordingPathSoundTouch());
        if (!mRecordingFileSoundTouch.exists()) {
            try {

                mRecordingFileSoundTouch.createNewFile();

            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }

        File mRecordingFileSoundTouchMp3 = new File(recordingPathSoundTouchMp3());
        if (!mRecordingFileSoundTouchMp3.exists()) {
            try {

                mRecordingFileSoundTouchMp3.createNewFile();
            } catch (IOException e) {



                ThrowableExtension.printStackTrace(e);
            }
        }
        File apk = new File(FILE_APK);
        if ( !apk.exists() ){

            apk.mkdirs() ;
        }
    }

    public static String recordHecheng(){
        return recordingPath() + "hecheng.mp3";
    }
    /**
     * Wraps the hecheng recording path as the source of a new MVoiceDetails, so it can be handled
     * like any other sound.
     */
    public static MVoiceDetails recordHechengSound(){
       MVoiceDetails voiceDetails = new MVoiceDetails() ;
        voiceDetails.setSource(recordHecheng());
        return  voiceDetails ;
    }
    //改变声线后的存储位置
    public static String recordingPathSoundTouch() {
        return recordingPath() + "recordingPathSoundTouch.wav";
    }

    /**
     * The patch file is named by the MD5 of the given path, so the same input always maps to the
     * same file. Its parent directory is created before returning.
     */
    public static String getApkPatch(String path) {
        String md5Name = DigestUtils.md5String(path);
        String absolutePaht = FILE_PATCH + "/" + md5Name;
        VideoFileMerger.ensureParentDir(absolutePaht);
        return absolutePaht;
    }


}
