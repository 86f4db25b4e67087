/*
 * Computes MD5 and SHA-1 digests and renders them as lowercase hex, two characters per byte, so an
 * MD5 digest becomes 32 characters.
 */
package com.ixronix.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5(byte[] in) {
        if (in == null) {
            return null;
        }

        MessageDigest digest;

        try {
            digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(in);
            byte[] a = digest.digest();
            return toHexString(a);

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String md5String(String in) {
        return md5(in.getBytes());
    }

    private static String toHexString(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Maps the signed byte to the range 0..255, and the next check pads the leading zero
            // that Integer.toHexString omits: -1 becomes 255, or "ff", and 10 becomes "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    public static String sha1(byte[] in) {
        MessageDigest sha1;
        byte[] dig = null;
        try {
            sha1 = java.security.MessageDigest.getInstance("SHA-1");
            sha1.update(in);
            dig = sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return toHexString(dig);
    }

    /**
     * Hashes twice: the constant is prefixed to the first hex digest, and that result is hashed
     * again. A null input makes md5 return null, which string concatenation turns into the text
     * "null".
     */
    public static String saltedMd5(byte[] in) {
        byte[] m_bytes = in;
        String sufix = "d&3j^";
        return md5String(sufix + md5(m_bytes));
    }
}
