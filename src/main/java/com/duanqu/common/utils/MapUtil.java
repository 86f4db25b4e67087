package com.duanqu.common.utils;

import java.util.Map;

public class MapUtil {
    /** The map's value for key, or defaultValue when the key is absent or maps to null. */
    public static Object parseMapValue(Map<String, Object> map, String key, Object defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return value == null ? defaultValue : value;
    }
}
