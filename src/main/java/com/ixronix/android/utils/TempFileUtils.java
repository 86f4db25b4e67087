package com.ixronix.android.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录临时文件：登记新的临时文件时删除之前登记的，进程退出时也删除。
 */
public class TempFileUtils {

    private static final List<String> sTracked = new ArrayList<>();

    /**
     * Registers a temporary file; files registered before it (other than this path) are deleted.
     */
    public static synchronized void track(String path) {
        if (path == null) {
            return;
        }
        for (String old : sTracked) {
            if (!old.equals(path)) {
                new File(old).delete();
            }
        }
        sTracked.clear();
        sTracked.add(path);
        new File(path).deleteOnExit();
    }
}
