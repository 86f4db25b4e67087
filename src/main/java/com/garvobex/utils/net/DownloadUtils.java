package com.garvobex.utils.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP download to a file; call it from a background task. The body goes to a temporary
 * file beside the target, which replaces the target only once it is complete.
 */
public class DownloadUtils {

    private static final int TIMEOUT_MS = 15000;

    public interface ProgressListener {
        /**
         * Called as bytes arrive. totalSize is -1 when the server sends no length. Returning -1
         * cancels the download.
         */
        long onProgress(long currSize, long totalSize);
    }

    public static File download(String url, String path) throws IOException {
        return download(url, path, null);
    }

    /**
     * @return the downloaded file, or null when the listener cancelled the download
     */
    public static File download(String url, String path, ProgressListener listener) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        boolean cancelled = false;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null && listener.onProgress(done, total) == -1) {
                    cancelled = true;
                    break;
                }
            }
        } catch (IOException e) {
            if (out != null) {
                out.close();
                out = null;
            }
            temp.delete();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
        if (cancelled) {
            temp.delete();
            return null;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + path);
        }
        return target;
    }
}
