package com.ixronix.echo.utils;

import android.net.Uri;

import com.ixronix.android.utils.AesUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The fields of one API request, kept in key order (the order the request signature is taken in).
 * Null values are left out. With encryption on, each value added afterwards is stored AES-encrypted
 * (hex) under its own key as seed, the same way the app keeps protected preferences.
 */
public class SignedParams {

    private final TreeMap<String, String> mParams = new TreeMap<>();
    private boolean mEncrypt;

    public SignedParams() {
    }

    /**
     * Fields from key/value pairs; a leading SignedParams is extended instead of a new one made.
     */
    public static SignedParams of(Object... keysAndValues) {
        SignedParams params;
        int start = 0;
        if (keysAndValues != null && keysAndValues.length > 0 && keysAndValues[0] instanceof SignedParams) {
            params = (SignedParams) keysAndValues[0];
            start = 1;
        } else {
            params = new SignedParams();
        }
        if (keysAndValues != null) {
            for (int i = start; i + 1 < keysAndValues.length; i += 2) {
                params.add(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            }
        }
        return params;
    }

    public void setEncrypt(boolean encrypt) {
        mEncrypt = encrypt;
    }

    public SignedParams add(String key, Object value) {
        if (key == null || value == null) {
            return this;
        }
        String text = String.valueOf(value);
        if (mEncrypt) {
            try {
                text = AesUtils.encryptHex(key, text);
            } catch (Exception e) {
                throw new IllegalStateException("cannot encrypt field " + key, e);
            }
        }
        mParams.put(key, text);
        return this;
    }

    /**
     * The stored text of a field, or null.
     */
    public String get2(String key) {
        return mParams.get(key);
    }

    /**
     * "a=1&b=x%20y", keys in order.
     */
    public String toQueryString() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
