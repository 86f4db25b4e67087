/*
 * Computes MD5 digests as lower-case hex: text goes through DigestUtils.md5String, with null text
 * or a null digest mapped to "", and files are streamed through MessageDigest, returning null on
 * any read failure.
 */
package com.ixronix.android.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 摘要（小写十六进制）
 */
public class Md5Utils {

    /**
     * MD5 of the text's bytes; null text gives "".
     */
    public static String makeMd5Sum(String text) {
        if (text == null) {
            return "";
        }
        // A null digest becomes "", so this method never returns null.
        String md5 = DigestUtils.md5String(text);
        return md5 == null ? "" : md5;
    }

    /**
     * MD5 of a file's content; null when the file cannot be read.
     */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // The file is read in 8 KB chunks, so memory use stays fixed whatever the file size.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff drops sign extension, so byte -1 prints as "ff" and not as a negative
                // value; %02x pads 0x0a to "0a", giving 32 characters in all.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Logs.e("Md5Utils", "getFileMd5 " + path + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
