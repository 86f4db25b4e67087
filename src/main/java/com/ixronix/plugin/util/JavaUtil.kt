/*
 * Null-safe emptiness checks for text and lists, where null counts as empty.
 */
package com.ixronix.plugin.util

fun isEmpty(v: CharSequence?): Boolean {
    return v == null || v.length == 0
}

fun notEmpty(v: CharSequence?): Boolean {
    return v != null && v.length > 0
}

fun isEmpty(list: List<*>?): Boolean {
    return list == null || list.isEmpty()
}

fun notEmpty(list: List<*>?): Boolean {
    return list != null && !list.isEmpty()
}
