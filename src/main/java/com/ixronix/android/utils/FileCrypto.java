package com.ixronix.android.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 本地文件的轻量加密：文件开头若干字节与密钥字节异或（原地修改）。
 * 同样的参数再调用一次即还原。
 */
public class FileCrypto {

    /** Bytes changed by encryptFile(String). */
    public static final int DEFAULT_BYTES = 0x100;

    /** Key byte used by encryptFile(String). */
    public static final int DEFAULT_KEY = 0x7f;

    /**
     * XORs the first DEFAULT_BYTES bytes with DEFAULT_KEY.
     */
    public static boolean encryptFile(String path) {
        return encryptFile(path, DEFAULT_BYTES, DEFAULT_KEY);
    }

    /**
     * XORs the first count bytes of the file (or all of a shorter file) with the low byte of key.
     */
    public static boolean encryptFile(String path, int count, int key) {
        if (path == null || count <= 0) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            int n = (int) Math.min(count, raf.length());
            byte[] head = new byte[n];
            raf.readFully(head);
            for (int i = 0; i < n; i++) {
                head[i] = (byte) (head[i] ^ key);
            }
            raf.seek(0);
            raf.write(head);
            return true;
        } catch (IOException e) {
            Logs.e("FileCrypto", "encryptFile " + path + ": " + e);
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
