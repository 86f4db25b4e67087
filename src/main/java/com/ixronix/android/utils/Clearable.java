/*
 * Single-method contract for objects whose held contents a caller can clear.
 */
package com.ixronix.android.utils;

public interface Clearable {
    void clear();
}
