/*
 * Empty interface with no members; implementing it adds only the type.
 */
package com.ixronix.android.utils;

public interface Marker2 {
}
