/*
 * Retrofit response converter. It reads the body bytes and pulls the raw headers out of Retrofit's
 * wrapper by reflection. It decrypts the bytes when header x-e is "1", decodes them with the
 * charset named by the headers, runs the text through ResponseSanitizer and parses the result.
 * convert uses the TypeAdapter chosen for the call's type. convertError parses an error body with
 * Gson against a Type passed in and turns any failure into null.
 */
package com.ixronix.android.data.net;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ixronix.android.utils.AesUtils;
import com.ixronix.android.utils.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class IxronixGsonResponseBodyConverter<T> implements IIxronixGsonResponseBodyConverter<T>, Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    IxronixGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // value.bytes() reads the whole body, so this can happen only once per response. A
        // decryption failure propagates as IllegalStateException. An unsupported charset leaves
        // the string null, and the sanitizer's replace then throws NullPointerException.
        String response = getStr(value.bytes(), getHeaders(value));
        return adapter.fromJson(ResponseSanitizer.getInstance().filter(response));
    }

    @Override
    public T convertError(Response response, Type type) {
        // Headers come straight from the okhttp Response here, so no reflection is needed.
        Headers headers = response.raw().headers();
        try {
            String responseResult = getStr(response.errorBody().bytes(), headers);
            T result = gson.fromJson(ResponseSanitizer.getInstance().filter(responseResult), type);
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    // 响应头 x-e 为 1 时，响应体是加密的
    private String getStr(byte[] srcBytes, Headers headers) {
        String result = null;
        if (isSign(headers)) {
            try {
                // Decryption uses a key fixed in the code; the decrypted bytes are then decoded
                // with the same charset rule as plain bodies.
                byte[] bytes = AesUtils.decryptBytes("RESPONSE_KEY_PLACEHOLDER", srcBytes);
                result = new String(bytes, getCharset(headers));
            } catch (Exception e) {
                throw new IllegalStateException("Failed to decrypt response body", e);
            }
        } else {
            try {
                // An unsupported charset name is printed, and result stays null.
                result = new String(srcBytes, getCharset(headers));
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        Logs.d("echo_result", result);
        return result;
    }

    // 通过反射从 retrofit 包装的响应体中取出原始响应头
    private Headers getHeaders(ResponseBody value) {
        try {
            // Reads the delegate field of Retrofit's ExceptionCatchingRequestBody, then the
            // headers field of the okhttp RealResponseBody it wraps. If a class or field is
            // missing, or value is another kind of body, the result is null, which means no
            // decryption and UTF-8.
            Class<?> class1 = Class.forName("retrofit2.OkHttpCall$ExceptionCatchingRequestBody");
            Field[] fields1 = class1.getDeclaredFields();
            okhttp3.internal.http.RealResponseBody delegate = null;
            for (int i = 0; i < fields1.length; i++) {
                if (fields1[i].getName().equals("delegate")) {
                    fields1[i].setAccessible(true);
                    delegate = (okhttp3.internal.http.RealResponseBody) fields1[i].get(value);
                }
            }
            if (delegate != null) {
                class1 = Class.forName("okhttp3.internal.http.RealResponseBody");
                Field[] fields2 = class1.getDeclaredFields();
                for (int i = 0; i < fields2.length; i++) {
                    if (fields2[i].getName().equals("headers")) {
                        fields2[i].setAccessible(true);
                        return (Headers) fields2[i].get(delegate);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private String getCharset(Headers headers) {
        // Reads a header literally named charset, not the Content-Type parameter; when it is
        // absent or there are no headers, UTF-8 is used.
        if (headers != null && headers.get("charset") != null) {
            return headers.get("charset");
        }
        return "UTF-8";
    }

    private boolean isSign(Headers headers) {
        // Only the exact value "1" enables decryption; null headers count as unencrypted.
        return headers != null && "1".equals(headers.get("x-e"));
    }
}
