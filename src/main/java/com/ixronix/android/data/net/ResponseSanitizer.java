/*
 * Lazily created singleton that rewrites known JSON quirks in raw response text with literal
 * string replacements before parsing.
 */
package com.ixronix.android.data.net;

public class ResponseSanitizer implements JsonFilter {

    private static class SingletonHolder {
        private static final ResponseSanitizer INSTANCE = new ResponseSanitizer();
    }

    private ResponseSanitizer() {}

    public static ResponseSanitizer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String filter(String json) {
        // Each replace pattern needs a leading comma, so a key that is the first member of an
        // object is left alone. Example: {"id":1,"user":[]} becomes {"id":1,"user":null}. The
        // final replaceAll treats its pattern as a regex and removes "company":"", wherever it
        // appears. A null json throws NullPointerException.
        return json
                .replace(",\"remark\":[]", ",\"remark\":null")
                .replace(",\"user\":[]", ",\"user\":null")
                .replace(",\"length\":\"\"", ",\"length\":0")
                .replace(",\"at_info\":\"[]\"", "")
                .replace(",\"type\":\"\"", "")
                .replace(",\"author\":[]", "")
                .replace(",\"result\":[]", "")
                .replace(",\"origin_publisher\":[]", "")
                .replace(",\"result\":{}", "")
                .replace(",\"result\":true", "")
                .replace(",\"result\":false", "")
                .replace(",\"result\":0", "")
                .replaceAll("\"company\":\"\",","");
    }
}
