package com.baidu.music.core;

import android.content.Context;
import android.os.Environment;

import com.baidu.music.SDKEngine;

import java.io.File;

/**
 * Where the SDK keeps its files (lyrics, downloads): the app's external files folder "baidu_music",
 * or the internal files folder when there is no external storage.
 */
public class PathHelper {
    private static final String DIR = "baidu_music";

    public static String getDefaultDir() {
        Context context = SDKEngine.mContext;
        File base = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                base = context.getExternalFilesDir(null);
            }
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        File dir = base == null ? new File(DIR) : new File(base, DIR);
        return dir.getAbsolutePath() + File.separator;
    }
}
