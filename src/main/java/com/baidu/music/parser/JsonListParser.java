package com.baidu.music.parser;

import com.baidu.music.model.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array of objects into models of the prototype's class: one new model per object
 * (made with the class's no-argument constructor), filled by its own parse. Entries that are not
 * objects are skipped. A null array gives an empty list.
 */
public class JsonListParser<T extends BaseObject> {

    public List<T> parseList(JSONArray array, T prototype) {
        ArrayList<T> list = new ArrayList<T>();
        if (array == null || prototype == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            T item = newItem(prototype);
            if (item == null) {
                break;
            }
            item.parse(object.toString(), false);
            list.add(item);
        }
        return list;
    }

    /**
     * The same as parseList.
     */
    public List<T> parseArray(JSONArray array, T prototype) {
        return parseList(array, prototype);
    }

    @SuppressWarnings("unchecked")
    private T newItem(T prototype) {
        try {
            java.lang.reflect.Constructor<?> constructor = prototype.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
