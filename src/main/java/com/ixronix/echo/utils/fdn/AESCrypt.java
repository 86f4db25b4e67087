package com.ixronix.echo.utils.fdn;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption helper. This uses AES/CBC/PKCS7Padding
 * for encryption and decryption. It also does Base64 encoding/decoding since
 * encrypted data is more often represented as ASCII instead of binary data.
 * <p>
 * Provides two methods: {@link AESCrypt#encrypt(String, String)} and {@link
 * AESCrypt#decrypt(String, String)}
 * </p>
 */
public final class AESCrypt {
    /**
     * Encryption mode.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * Hash used to derive the key.
     */
    private static final String DIGEST_ALGORITHM = "SHA-256";

    private static final byte[] IV = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,};

    private static final String CHARSET = "UTF-8";

    /**
     * Hashes the key and converts it to a SecretKeySpec used by Java to perform
     * AES encryption against
     *
     * @param key The String to hash
     *
     * @return A SecureKeySpec created from a hash of the given String
     *
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    private static SecretKeySpec deriveKey(String key)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Create a byte array from the SHA-256 hash of the given String
        MessageDigest digester = MessageDigest
                .getInstance(DIGEST_ALGORITHM);
        byte[] keyBytes = key.getBytes(CHARSET);
        digester.update(keyBytes, 0, keyBytes.length);
        byte[] keyBytesHashed = digester.digest();

        // Return a SecretKeySpec based on the byte[]
        return new SecretKeySpec(keyBytesHashed, "AES");
    }

    /**
     * Encrypts cleartext into a Base64 encoded ciphertext
     *
     * @param key       The key to AES encrypt
     * @param clearText The data to AES encrypt
     *
     * @return The Base64 encoded ciphertext
     *
     * @throws GeneralSecurityException If there were any problems encrypting
     *                                  with the given key and cleartext
     */
    public static String encrypt(String key, String clearText)
            throws GeneralSecurityException {
        try {
            // Return the ciphertext converted to base64
            return Base64.encodeToString(encryptBytes(deriveKey(key), IV, clearText.getBytes(CHARSET)), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is not supported on this machine...
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] clearBytes)
            throws GeneralSecurityException {
        // Create the cipher with the correct type and initialize it with the
        // key spec and initialize vector (iv)
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        // Return the ciphertext as a byte[]
        return cipher.doFinal(clearBytes);
    }

    /**
     * Decrypts a Base64 encoded ciphertext
     *
     * @param key        The key with which to decrypt.
     * @param ciphertext The Base64 encoded ciphertext to decrypt
     *
     * @return A String of decrypted data
     *
     * @throws GeneralSecurityException If there were any problems decrypting
     *                                  with the given key and ciphertext
     */
    public static String decrypt(String key, String ciphertext)
            throws GeneralSecurityException {
        try {
            SecretKeySpec keySpec = deriveKey(key);
            byte[] ivBytes = IV;
            byte[] cipherText = Base64.decode(ciphertext, Base64.NO_WRAP);
            byte[] clearBytes = decryptBytes(keySpec, ivBytes, cipherText);

            return new String(clearBytes, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Wrap the UnsupportedEncodingException in a
            // GeneralSecurityException
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Decrypts a byte[] containing ciphertext and return a byte[] cleartext
     *
     * @param key        The key with which to decrypt
     * @param iv         The initialization vector with which to perform the
     *                   decryption.
     * @param ciphertext The byte[] to decrypt
     *
     * @return The decrypted cleartext as a byte[]
     *
     * @throws GeneralSecurityException If there were any problems decrypting
     *                                  with the given key and ciphertext
     */
    public static byte[] decryptBytes(SecretKeySpec key, byte[] iv,
            byte[] ciphertext) throws GeneralSecurityException {
        // Create a new Cipher with the correct type
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        // Initialize the cipher with the key and IV
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

        // Decrypt and return the cleartext
        return cipher.doFinal(ciphertext);
    }
}
