/*
 * Parses an Alipay result string into its status, memo and result by splitting it on semicolons,
 * then taking the text between each part's "key={" and its last closing brace.
 */
package com.ixronix.echo.pay.support;

import android.text.TextUtils;

/**
 * The result string the Alipay SDK returns from PayTask.pay, e.g.
 * {@code resultStatus={9000};memo={...};result={...}}. Fields it lacks stay null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result"; swapping them would store the status under result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // Taking the last brace keeps nested braces in the value: "memo={a{b}}" gives start 6 and
        // end 10, so "a{b}". With no closing brace after the prefix, the rest of the part is
        // returned.
        int end = content.lastIndexOf("}");
        return end < start ? content.substring(start) : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
