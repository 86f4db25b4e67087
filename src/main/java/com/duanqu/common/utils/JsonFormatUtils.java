package com.duanqu.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Pretty-prints JSON text. Text that does not parse is returned as it is.
 */
public class JsonFormatUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonNode tree = MAPPER.readTree(json);
            return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(tree);
        } catch (Exception e) {
            return json;
        }
    }
}
