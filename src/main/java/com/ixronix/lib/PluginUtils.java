package com.ixronix.lib;

import android.content.Context;

import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the plugin loader.
 */
public class PluginUtils {

    /**
     * Copies the asset assetName to targetPath (creating its folder) and returns targetPath, or
     * null when the app ships no such asset or the copy fails.
     */
    public static String getNativeApkPath(Context context, String assetName, String targetPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File target = new File(targetPath);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return targetPath;
        } catch (IOException e) {
            Logs.d("no asset " + assetName + ": " + e.getMessage());
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
