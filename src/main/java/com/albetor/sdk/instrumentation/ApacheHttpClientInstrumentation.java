package com.albetor.sdk.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * The performance agent's hook for Apache HttpClient requests: executes the request as
 * HttpClient.execute does and records how long it took (lastDurationMillis).
 */
public class ApacheHttpClientInstrumentation {

    private static volatile long sLastDurationMillis;

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        long start = System.currentTimeMillis();
        try {
            return client.execute(request);
        } finally {
            sLastDurationMillis = System.currentTimeMillis() - start;
        }
    }

    public static long lastDurationMillis() {
        return sLastDurationMillis;
    }
}
