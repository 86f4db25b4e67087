/*
 * Static AES helpers. encrypt and decrypt share key() and the IV-prefix layout, so text from
 * encrypt decrypts only with the same password.
 */
package com.duanqu.common.coder;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's local licence record at rest. AES-128/CBC with a key made from the password
 * (first 16 bytes of its SHA-256); the random IV is stored in front of the cipher text and the
 * whole is Base64 text.
 */
public class AESCoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String password, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        // A fresh IV on each call, so the same text and password give different output each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(UTF8));
        // Layout is 16 IV bytes followed by the padded cipher text: 5 bytes of text pad to 16,
        // giving 32 bytes and 44 Base64 characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String encrypted) throws GeneralSecurityException {
        byte[] in;
        try {
            in = Base64.decode(encrypted.trim(), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Wrapped so that callers handle one exception type for any bad input.
            throw new GeneralSecurityException("not Base64", e);
        }
        // The input must hold the IV plus at least one cipher block; 16 bytes or fewer hold no
        // cipher text.
        if (in.length <= 16) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(Arrays.copyOfRange(in, 0, 16)));
        // A wrong password or altered data usually fails the padding check here with a
        // GeneralSecurityException.
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
    }

    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8));
        // The first 16 of the 32 digest bytes, giving an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
