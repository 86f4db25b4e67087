package com.duanqu.common.httpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's shared HTTP client. initOkHttpFinal (called once at app start) builds it; the SDK's
 * requests (com.duanqu.qupaiokhttp.HttpRequest) all go through it, and build it on first use if
 * the app never called init.
 */
public class QupaiHttpFinal {
    private static final long TIMEOUT_SECONDS = 30;

    private static QupaiHttpFinal instance;

    private OkHttpClient okHttpClient;

    private QupaiHttpFinal() {
    }

    public static synchronized QupaiHttpFinal getInstance() {
        if (instance == null) {
            instance = new QupaiHttpFinal();
        }
        return instance;
    }

    public synchronized void initOkHttpFinal() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            initOkHttpFinal();
        }
        return okHttpClient;
    }
}
