package com.ixronix.android.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名（SHA1withRSA，PKCS#8 私钥，Base64 编码）
 */
public class SignUtils {

    /**
     * Signs the UTF-8 bytes of content.
     *
     * @param privateKey Base64 text of a PKCS#8 RSA private key
     * @return the Base64 signature without line breaks, or null when the key cannot be used
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logs.e("SignUtils", "sign: " + e);
            return null;
        }
    }
}
