package com.baidu.music.download;

import com.baidu.music.core.PathHelper;
import com.baidu.utils.FileUtil;

import java.io.File;

/**
 * Where downloaded songs are saved: the folder set with setSavePath, else the SDK's default
 * folder's "download" sub-folder.
 */
public class DownloadStorage {
    private static volatile String sSavePath;

    public static void setSavePath(String savePath) {
        sSavePath = savePath;
    }

    public static String getSavePath() {
        String path = sSavePath;
        if (path == null || path.length() == 0) {
            path = PathHelper.getDefaultDir() + "download";
        }
        FileUtil.createNewDirectory(path);
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
