/*
 * Holds lists whose string fields may carry numeric indexes into a shared names table. getItems
 * and getEntries replace those indexes with the matching names in place. JsonEntry.parseValue then
 * loads the class an entry names and parses the entry's value as JSON of that class.
 */
package com.ixronix.android.data.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.lib.PluginManager;

import java.util.List;

public class ModelList {
    private List<JsonEntry> entries;
    private List<ClassRef> items;
    private List<String> names;

    // 将以下标表示的字段替换为 names 中对应的值
    public List<ClassRef> getItems() {
        // Substitution mutates the stored ClassRefs, so each call parses the current field values
        // again. An index outside 0 to size(names)-1 leaves the field unchanged. Example: with
        // names ["a","b"], a secondIndex of "1" becomes "b".
        if (items != null) {
            for (ClassRef ref : items) {
                final int index = StringUtils.parseInt(ref.secondIndex, -1);
                if (index>=0 && index < CollectionUtils.size(names)) {
                    ref.setSecondIndex(names.get(index));
                }
                final int firstIndex = StringUtils.parseInt(ref.firstIndex, -1);
                if (firstIndex>=0 && firstIndex < CollectionUtils.size(names)) {
                    ref.setFirstIndex(names.get(firstIndex));
                }
            }
        }
        return items;
    }

    public void setItems(List<ClassRef> items) {
        this.items = items;
    }

    public List<JsonEntry> getEntries() {
        // A null list is returned as null, not as an empty list.
        if (entries == null) {
            return null;
        }
        for (JsonEntry entry : entries) {
            // Only the key is remapped; type and value stay as they arrived. Example: with names
            // ["Foo"], key "0" becomes "Foo".
            final int index = StringUtils.parseInt(entry.key, -1);
            if(index>=0 && index < CollectionUtils.size(names))
            {
                entry.setKey(names.get(index));
            }
        }
        return entries;
    }

    public void setEntries(List<JsonEntry> entries) {
        this.entries = entries;
    }

    // 非本应用包名时从插件中加载类
    public static Class loadClass(String pluginPackage, final String className) {
        try {
            if (TextUtils.isEmpty(pluginPackage)||pluginPackage.equals(APPConfig.getPackageName())) {
                return Class.forName(className);
            } else {
                return PluginManager.getClassId(pluginPackage, className);
            }
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException from either lookup path is printed, and the method returns
            // null.
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Reference with two fields that hold either an index into names or a name, plus a label;
     * getItems rewrites both index fields.
     */
    public static class ClassRef {
        private String firstIndex;
        private String secondIndex;
        private String label;

        public String getFirstIndex() {
            return firstIndex;
        }

        public void setFirstIndex(String firstIndex) {
            this.firstIndex = firstIndex;
        }

        public String getSecondIndex() {
            return secondIndex;
        }

        public void setSecondIndex(String secondIndex) {
            this.secondIndex = secondIndex;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Key, type and value triple; after getEntries has run, the key holds the name that parseValue
     * uses as a class name.
     */
    public static class JsonEntry {
        private String key;
        private String type;
        private Object value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public <T>T parseValue() {
            // The type is passed as the plugin package and the key as the class name, so
            // getEntries must run first or the key may still be an index string. A null value
            // throws NullPointerException on toString. The cast to T is unchecked.
            return (T) JsonUtils.objectFromJson(value.toString(), loadClass(type, key));
        }
    }
}
