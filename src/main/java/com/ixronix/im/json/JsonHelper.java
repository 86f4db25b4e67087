/*
 * Converts objects to and from JSON through one shared Gson instance with default settings.
 */
package com.ixronix.im.json;

import com.google.gson.Gson;

public class JsonHelper {

    private static Gson gson = new Gson();

    public static String toJson(Object date) {
        return gson.toJson(date);
    }
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
    private static String tag = "jsonutils ";


}
