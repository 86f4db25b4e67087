/*
 * Encrypts and decrypts text or bytes with AES in two ways. The seed methods turn a seed string
 * into a 128-bit key through deriveKey, then call aesEncrypt or aesDecrypt. The aesEncryptToHex,
 * aesDecryptToString and aesDecryptHex methods use the key string's bytes directly as the key.
 * Ciphertext carried as text is uppercase hex made by bytesToHex and read back by hexToBytes, so
 * encryptHex pairs with decryptHex and aesEncryptToHex pairs with aesDecryptHex.
 */
package com.ixronix.android.utils;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    static final String PREFIX = "aes_";

    /**
     * Returns an empty string instead of throwing when seed or text is null or empty. Text is
     * encoded with the platform default charset, so decryptHex must run under the same charset to
     * get it back.
     */
    public static String encryptHex(String seed, String cleartext)
            throws Exception {
        if (isEmpty(seed)) {
            return "";
        }
        if (isEmpty(cleartext)) {
            return "";
        }
        byte[] rawKey = deriveKey(seed.getBytes());
        byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
        return bytesToHex(result);
    }

    /**
     * There are no empty checks here, so a null seed throws NullPointerException from getBytes.
     */
    public static byte[] encryptBytes(String seed, byte[] cleartext)
            throws Exception {
        byte[] rawKey = deriveKey(seed.getBytes());
        return aesEncrypt(rawKey, cleartext);
    }

    public static String decryptHex(String seed, String encrypted)
            throws Exception {
        if (isEmpty(seed)) {
            return "";
        }
        if (isEmpty(encrypted)) {
            return "";
        }
        byte[] rawKey = deriveKey(seed.getBytes());
        byte[] enc = hexToBytes(encrypted);
        byte[] result = aesDecrypt(rawKey, enc);
        return new String(result);
    }

    public static byte[] decryptBytes(String seed, byte[] encrypted) throws Exception {
        byte[] rawKey = deriveKey(seed.getBytes());
        return aesDecrypt(rawKey, encrypted);
    }

    /**
     * Builds a 16-byte key by letting KeyGenerator draw from a SHA1PRNG that is seeded before
     * first use. Decryption rebuilds the key from the seed, so round trips depend on this giving
     * the same bytes for the same seed.
     */
    private static byte[] deriveKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Only the algorithm is named, so mode and padding are the provider defaults; aesDecrypt
        // uses the same string so both sides agree.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(String txt) {
        return bytesToHex(txt.getBytes());
    }

    public static String hexToString(String txt) {
        return new String(hexToBytes(txt));
    }

    /**
     * Parses two hex digits per byte, in either case. An odd trailing digit is dropped, and a
     * non-hex pair throws NumberFormatException. For "0AFF", "0A" gives 10 and "FF" gives 255,
     * which the byte cast turns into -1.
     */
    public static byte[] hexToBytes(String str) {
        int len = str.length();
        byte[] buffer = new byte[len / 2];
        for (int i = 0; i < len / 2; i++) {
            buffer[i] = (byte) Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16)
                    .intValue();
        }
        return buffer;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        } else {
            int len = data.length;
            StringBuffer str = new StringBuffer(2 * len);
            for (int i = 0; i < len; i++) {
                byte2Hex(str, data[i]);
            }
            return str.toString();
        }
    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * The mask undoes sign extension: for b = -1, b >> 4 is -1, and & 0x0f leaves 15, so -1
     * becomes "FF".
     */
    private static void byte2Hex(StringBuffer sb, byte b) {
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        sb.append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /**
     * Key bytes become the key as they are, so AES needs them to be 16, 24 or 32 bytes long. Any
     * failure, including a null argument or a bad key length, is printed and returned as null.
     */
    public static String aesEncryptToHex(String key, String inStr) {
        byte[] byteRet = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, k);// 初始化
            byteRet = cipher.doFinal(inStr.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (byteRet == null) {
            return null;
        }
        return bytesToHex(byteRet);
    }

    public static String aesDecryptToString(String key, byte[] sSrc) {
        byte[] byteRet = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, k);// 初始化
            byteRet = cipher.doFinal(sSrc);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (byteRet == null) {
            return null;
        }
        return new String(byteRet);
    }

    /**
     * Hex parsing sits inside the try, so malformed hex also yields null rather than an exception.
     */
    public static String aesDecryptHex(String key, String encodedStr) {
        byte[] byteRet = null;
        try {
            Key k = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, k);// 初始化
            byte[] sSrc = hexToBytes(encodedStr);
            byteRet = cipher.doFinal(sSrc);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (byteRet == null) {
            return null;
        } else {
            return new String(byteRet);
        }
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
