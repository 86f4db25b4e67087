/*
 * Single-method contract that maps one JSON string to a rewritten one; ResponseSanitizer
 * implements it.
 */
package com.ixronix.android.data.net;

/**
 * 实现接口：用以过滤指定的json字符串
 */

public interface JsonFilter {
    String filter(String json);
}
