/*
 * Local file helpers: UTF-8 text read and write, byte copies, moves, recursive deletes and
 * free-space queries. Errors are logged with Logs and returned as false or null, never thrown, and
 * each stream is closed in a finally block through closeQuietly. Several public methods are
 * aliases that share one implementation. The space queries measure the app root from
 * FilePathManager.getFilepath().
 */
package com.ixronix.android.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * 文件读写、复制、删除与空间查询
 */
public class FileHelper {

    private static final String TAG = "FileHelper";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isExternalStorageAvailable() {
        try {
            // Any exception while reading the state counts as storage not mounted.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A path on this device (plain or file://) rather than a remote url, that exists.
     */
    public static boolean isLocalFile(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://")) {
            return false;
        }
        return new File(path.replace("file://", "")).exists();
    }

    /**
     * The File for path, its parent folders created.
     */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; a failure only shows up when the file is opened.
            parent.mkdirs();
        }
        return file;
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        // A path that already exists counts as success without anything being created.
        return dir.exists() || dir.mkdirs();
    }

    // ------------------------------------------------------------------ read

    /**
     * The whole file as UTF-8 text, lines joined with "\n"; null when it cannot be read.
     */
    public static StringBuilder readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Folders and missing paths both give null.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            StringBuilder sb = new StringBuilder();
            String line;
            // The newline goes between lines, so the file's final line break is dropped and "\r\n"
            // becomes "\n": "a\r\nb\n" reads as "a\nb".
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
            // An empty file gives an empty builder, not null.
            return sb;
        } catch (IOException e) {
            Logs.e(TAG, "readFile " + path + ": " + e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * As readFile, as a String; null when it cannot be read.
     */
    public static String readText(String path) {
        StringBuilder sb = readFile(path);
        return sb == null ? null : sb.toString();
    }

    // ------------------------------------------------------------------ write

    /**
     * Writes text as UTF-8, appending or replacing the file; parent folders are created.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        if (path == null) {
            return false;
        }
        Writer writer = null;
        try {
            File file = getFile(path);
            writer = new OutputStreamWriter(new FileOutputStream(file, append), UTF8);
            // Null content writes nothing, but with append false the file is still created or
            // emptied.
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            Logs.e(TAG, "writeFile " + path + ": " + e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Same as writeFile.
     */
    public static boolean writeToFile(String path, String content, boolean append) {
        return writeFile(path, content, append);
    }

    /**
     * Same as writeFile; the append flag is passed through unchanged.
     */
    public static boolean appendText(String path, String text, boolean append) {
        return writeFile(path, text, append);
    }

    // ------------------------------------------------------------------ copy and move

    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        return copyFile(new File(src.replace("file://", "")), new File(dst));
    }

    /**
     * Copies src over dst; parent folders of dst are created.
     */
    public static boolean copyFile(File src, File dst) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            // Opening without append replaces any earlier contents of dst.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logs.e(TAG, "copyFile " + src + " -> " + dst + ": " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies the bytes from start (inclusive) to end (exclusive) of src into a new file dst.
     */
    public static boolean copyRange(String src, String dst, long start, long end) {
        RandomAccessFile in = null;
        OutputStream out = null;
        try {
            in = new RandomAccessFile(src, "r");
            // An end past the file is clipped to its length: on a 100-byte file, start 40 and end
            // 500 copy 60 bytes. start equal to the clipped end makes an empty dst and returns
            // true.
            long stop = Math.min(end, in.length());
            if (start < 0 || start > stop) {
                return false;
            }
            out = new FileOutputStream(getFile(dst));
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = stop - start;
            while (left > 0) {
                // The cast is safe because the count never exceeds the 8192-byte buffer.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
            // False when the file ended before all bytes of the range were copied.
            return left == 0;
        } catch (IOException e) {
            Logs.e(TAG, "copyRange " + src + ": " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Renames src to dst, or copies and deletes src when a rename is not possible.
     */
    public static boolean moveFile(String src, String dst) {
        File from = new File(src);
        // dst's parent folders are created here, before the existence check, because renameTo
        // needs them to exist.
        File to = getFile(dst);
        if (!from.exists()) {
            return false;
        }
        // A rename can fail, for example across two storages; the copy then serves as the
        // fallback.
        if (from.renameTo(to)) {
            return true;
        }
        if (copyFile(from, to)) {
            // The result of deleting src is not checked; once the copy succeeds the move reports
            // success.
            from.delete();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ delete

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        // A null path gives false.
        return path != null && deleteRecursive(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    private static boolean deleteRecursive(File file) {
        // A missing path counts as deleted, so deleting twice still returns true.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored, but a folder's own delete fails while anything
                    // remains in it, so the final result still covers the whole tree.
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    // ------------------------------------------------------------------ space

    private static long availableBytes(String path) {
        try {
            File dir = new File(path);
            // A folder that does not exist reports zero bytes.
            if (!dir.exists()) {
                return 0;
            }
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            // If StatFs throws, the space usable by the app from File is used instead.
            return new File(path).getUsableSpace();
        }
    }

    /**
     * The most free space among the given folders, in bytes.
     */
    public static long getDirAvailableSize(String[] dirs) {
        // The largest single value is taken, not the sum; a null or empty array gives 0.
        long max = 0;
        if (dirs != null) {
            for (String dir : dirs) {
                if (dir != null) {
                    max = Math.max(max, availableBytes(dir));
                }
            }
        }
        return max;
    }

    /**
     * The most free space on the external storage and the given extra folders, in bytes.
     */
    public static long getSdcardAvailableSize(String[] extraDirs) {
        // The app root only counts while external storage is mounted; otherwise only the extra
        // folders are measured.
        long max = isExternalStorageAvailable() ? getAvailableSpace() : 0;
        return Math.max(max, getDirAvailableSize(extraDirs));
    }

    /**
     * Free bytes on the storage holding the app's root folder.
     */
    public static long getFreeSpace() {
        // Counts all free bytes, which can include space the app itself cannot use;
        // getAvailableSpace counts only the usable part.
        return new File(FilePathManager.getFilepath()).getFreeSpace();
    }

    /**
     * Bytes the app may still use on the storage holding its root folder.
     */
    public static long getAvailableSpace() {
        return availableBytes(FilePathManager.getFilepath());
    }

    /**
     * Close errors are ignored because each caller has already flushed its data or decided its
     * result.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
