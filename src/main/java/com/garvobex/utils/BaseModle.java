/*
 * Base for models built from JSON. The String constructor wraps its text in a JsonNode and parses
 * that. Each top-level key named id or _id is stored in the shared id field, and every other key
 * is passed with its string value to praseSub, which subclasses override to fill their own fields.
 */
package com.garvobex.utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import com.garvobex.utils.net.JsonNode;

/**
 * 广泛被使用的基类，提供了id的大部分操作。
 * 
 */
public class BaseModle implements Serializable {
    private static final long serialVersionUID = 8213253712901639198L;
    
    public BaseModle() {
    }

    public BaseModle(String json) throws JSONException, Exception {
        prase(json);
    }
    
    public BaseModle(JsonNode json) throws JSONException, Exception {
        prase(json);
    }

    private void prase(String json) throws JSONException, Exception {
        JsonNode jSON = new JsonNode(json);
        prase(jSON);
    }

    protected void prase(JsonNode jSON) throws JSONException {
        if (jSON != null) {
            int i = jSON.length();
            JSONArray array = jSON.names();
            for (int index = 0; index < i; index++) {
                String str = array.getString(index);
                String value = jSON.getString(str);
                // If both id and _id are present, the one visited last by the loop wins, since
                // each assignment overwrites id.
                if ("id".equals(str) || "_id".equals(str)) {
                    id = value;
                } else {
                    praseSub(str, value);
                }
            }
        }
    }

    public void praseSub(String key, String value) {

    }
    
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** 判断数据是否完整 */
    public boolean bad() {
        // By default every instance counts as complete; subclasses can override this check.
        return false;
    }
}
