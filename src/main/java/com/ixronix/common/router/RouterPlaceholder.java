/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixronix.common.router;

public class RouterPlaceholder {
}
