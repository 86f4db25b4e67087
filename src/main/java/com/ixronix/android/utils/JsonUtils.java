package com.ixronix.android.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Iterator;

/**
 * JSON 工具类（Gson 与 org.json 之间的转换）
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Object to JSON text; null gives "".
     */
    public static String jsonFromObject(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            Logs.e("JsonUtils", "jsonFromObject: " + e);
            return "";
        }
    }

    /**
     * JSON text to an object of clazz; empty or malformed text gives null.
     */
    public static <T> T objectFromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logs.e("JsonUtils", "objectFromJson " + clazz.getName() + ": " + e);
            return null;
        }
    }

    public static <T> T objectFromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logs.e("JsonUtils", "objectFromJson " + type + ": " + e);
            return null;
        }
    }

    /**
     * JSON text to the generic type the token names, e.g. a List of models.
     */
    public static <T> T toJSONLisBean(String json, TypeToken<T> token) {
        return objectFromJson(json, token.getType());
    }

    /**
     * Copies each key of the object into a Bundle: strings, booleans and numbers keep their
     * type; nested objects and arrays are stored as their JSON text.
     */
    public static Bundle getBundleForJson(JSONObject object) {
        Bundle bundle = new Bundle();
        if (object == null) {
            return bundle;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * As getBundleForJson(JSONObject) for JSON text; empty or malformed text gives an empty Bundle.
     */
    public static Bundle getBundleForJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new Bundle();
        }
        try {
            return getBundleForJson(new JSONObject(json));
        } catch (JSONException e) {
            Logs.e("JsonUtils", "getBundleForJson: " + e);
            return new Bundle();
        }
    }

    /**
     * JSON text to a JSONObject; empty or malformed text gives an empty object.
     */
    public static JSONObject createJsonObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                Logs.e("JsonUtils", "createJsonObject: " + e);
            }
        }
        return new JSONObject();
    }

    /**
     * Each Bundle entry as a key of the object, wrapped as org.json does (arrays and collections
     * become JSON arrays).
     */
    public static JSONObject createJsonObject(Bundle bundle) {
        JSONObject object = new JSONObject();
        if (bundle == null) {
            return object;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            try {
                object.put(key, JSONObject.wrap(value));
            } catch (JSONException e) {
                Logs.e("JsonUtils", "createJsonObject " + key + ": " + e);
            }
        }
        return object;
    }
}
