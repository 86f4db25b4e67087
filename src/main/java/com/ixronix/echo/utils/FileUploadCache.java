/*
 * Remembers the result of uploading a file under a fingerprint of that file, so a later lookup by
 * the same path returns it only while the file still matches. put fingerprints the file and
 * records path to hash and hash to value, while get recomputes the fingerprint and either returns
 * the value or drops both entries. One shared instance is reached through getInstance, and both
 * maps are Hashtables.
 */
package com.ixronix.echo.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.DigestUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Map;

public class FileUploadCache {

    private static final String TAG = "UploadCacheManager";

    /**
     * 文件读取的定长
     */
    private static int BUFFER_SIZE = 1024;

    private static class Holder {
        private static final FileUploadCache INSTANCE = new FileUploadCache();
    }

    public static FileUploadCache getInstance() {
        return FileUploadCache.Holder.INSTANCE;
    }

    // key: 文件地址，value:文件hash
    private Map<String, String> pathToHash = new Hashtable<String, String>();
    // key: 文件hash, value: 对应的上传后的结果
    private Map<String, String> hashToValue = new Hashtable<String, String>();

    public void put(String sourceFile, String value) {
        String hash = computeFileHash(sourceFile);
        // An empty hash means the file was missing or could not be read, so nothing is cached for
        // it.
        if (!TextUtils.isEmpty(hash)) {
            pathToHash.put(sourceFile, hash);
            hashToValue.put(hash, value);
        }
    }


    public String get(String sourceFile) {
        String value = null;
        String hash = pathToHash.get(sourceFile);
        if (!TextUtils.isEmpty(hash)) {
            String currentHash = computeFileHash(sourceFile);
            // A mismatch, including an empty hash after the file was deleted, evicts both entries
            // so the old result is not returned again.
            if (hash.equals(currentHash)) {
                value = hashToValue.get(currentHash);
            } else {
                hashToValue.remove(hash);
                pathToHash.remove(sourceFile);
            }
        }
        return value;
    }

    private String computeFileHash(String filePath) {
        System.currentTimeMillis();
        File file = new File(filePath);
        StringBuilder sb = new StringBuilder();
        if (file.exists()) {
            RandomAccessFile fis = null;
            try {
                fis = new RandomAccessFile(file, "r");
                long fileLen = fis.length();
                String td;
                // Files longer than 2048 bytes are sampled: the first 1024 bytes and, after
                // seeking to length minus 1024, the last 1024. A 5000-byte file contributes bytes
                // 0 to 1023 and 3976 to 4999, while shorter files are read whole.
                if (fileLen > BUFFER_SIZE * 2) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    fis.read(buffer, 0, BUFFER_SIZE);
                    String start = new String(buffer);
                    fis.seek(fileLen - BUFFER_SIZE);
                    fis.read(buffer, 0, BUFFER_SIZE);
                    String end = new String(buffer);
                    td = start + end;
                } else {
                    byte[] buffer = new byte[(int) fileLen];
                    fis.read(buffer);
                    td = new String(buffer);
                }
                // The path is prepended to the MD5, so the same content at two paths gives two
                // different hashes.
                sb.append(filePath).append(DigestUtils.md5String(td));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

        }
        return sb.toString();
    }
}
