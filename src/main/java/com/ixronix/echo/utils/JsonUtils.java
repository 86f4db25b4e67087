package com.ixronix.echo.utils;

/**
 * JSON helpers of the game screens: the app's shared Gson conversion.
 */
public class JsonUtils {

    public static String jsonFromObject(Object object) {
        return com.ixronix.android.utils.JsonUtils.jsonFromObject(object);
    }

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        return com.ixronix.android.utils.JsonUtils.objectFromJson(json, clazz);
    }
}
