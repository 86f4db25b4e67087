package com.garvobex.utils.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object as the old models parse it. Nested objects come back as JsonNode (objects inside
 * arrays included), and a missing member reads as null instead of throwing.
 */
public class JsonNode extends JSONObject {

    public JsonNode(String json) throws JSONException {
        super(json);
    }

    /**
     * A node with the members of the given object.
     */
    public JsonNode(JSONObject object) throws JSONException {
        super(object, names(object));
    }

    private static String[] names(JSONObject object) throws JSONException {
        JSONArray names = object.names();
        String[] result = new String[names == null ? 0 : names.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = names.getString(i);
        }
        return result;
    }

    /**
     * The member as a node, or null when it is missing or not an object. The node replaces the
     * member, so later calls return the same node.
     */
    public JsonNode getJsonNode(String name) throws JSONException {
        Object value = opt(name);
        if (value instanceof JsonNode) {
            return (JsonNode) value;
        }
        if (value instanceof JSONObject) {
            JsonNode node = new JsonNode((JSONObject) value);
            put(name, node);
            return node;
        }
        return null;
    }

    /**
     * The member as an array whose objects are nodes, or null when it is missing or not an array.
     */
    public JSONArray getJsonArray(String name) throws JSONException {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONObject && !(item instanceof JsonNode)) {
                array.put(i, new JsonNode((JSONObject) item));
            }
        }
        return array;
    }

    /**
     * The member as text, or null when it is missing or JSON null.
     */
    public String getStringValue(String name) {
        Object value = opt(name);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /**
     * The member as parsed (String, Number, Boolean, JSONObject, JSONArray), or null.
     */
    public Object getValue(String name) {
        return opt(name);
    }
}
