/*
 * Static table of string overrides: each hash key maps to a name-to-text map, and getString reads
 * the map picked by the configured StringKeyProvider's key, returning null when either the map or
 * the name is absent.
 */
package com.ixronix.echo.base;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.APPConfig;

import java.util.HashMap;
import java.util.Map;

public class ResourcesManager implements IKeepProguard {
    static Map<String, Map<String, String>> sStringMap = new HashMap<>();

    public static String getString(String key) {
        StringKeyProvider provider = APPConfig.getObject(StringKeyProvider.class);
        String hashKey = provider.getKey();
        if (sStringMap.get(hashKey) != null) {
            return sStringMap.get(hashKey).get(key);
        }
        return null;
    }

    /**
     * Replaces any map stored earlier under the same key.
     */
    public static void put(String hashKey, Map<String, String> map) {
        sStringMap.put(hashKey, map);
    }
}
