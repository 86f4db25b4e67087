package com.duanqu.demo.recorder.util;

import android.os.Environment;

import java.io.File;

/**
 * Shared settings of the short-video recorder: QU_DIR is its working folder on external storage
 * (filter folders live in QU_DIR/filter/).
 */
public class Common {
    public static final String QU_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "duanqu" + File.separator;
}
