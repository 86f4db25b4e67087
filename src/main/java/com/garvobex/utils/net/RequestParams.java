package com.garvobex.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of one request, in the order they were added: the query string of a GET or the form
 * of a POST. Values are kept as text; a null value is sent as an empty one.
 */
public class RequestParams {

    private final Map<String, String> map;

    private boolean needAes;

    public RequestParams() {
        map = new LinkedHashMap<>();
    }

    /**
     * @param size expected number of parameters; negative for the default
     */
    public RequestParams(int size) {
        map = size < 0 ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(size);
    }

    /**
     * Parameters from alternating names and values: create("page", 2, "limit", 10). A trailing
     * name without a value is ignored.
     */
    public static RequestParams create(Object... namesAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return params;
    }

    public RequestParams put(String name, String value) {
        map.put(name, value == null ? "" : value);
        return this;
    }

    public RequestParams put(String name, Object value) {
        return put(name, value == null ? null : String.valueOf(value));
    }

    public RequestParams put(String name, int value) {
        return put(name, String.valueOf(value));
    }

    public RequestParams put(String name, long value) {
        return put(name, String.valueOf(value));
    }

    public String get(String name) {
        return map.get(name);
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Whether the request is to send these parameters AES-encrypted.
     */
    public boolean isNeedAes() {
        return needAes;
    }

    public RequestParams setNeedAes(boolean needAes) {
        this.needAes = needAes;
        return this;
    }

    /**
     * name=value pairs joined with '&', names and values URL-encoded as UTF-8.
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
