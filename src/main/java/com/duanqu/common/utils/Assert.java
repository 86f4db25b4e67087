package com.duanqu.common.utils;

/**
 * Checks of the SDK's own invariants; a broken one is a programming error.
 */
public class Assert {
    public static void assertSame(Object expected, Object actual) {
        if (expected != actual) {
            throw new AssertionError("expected " + expected + " but was " + actual);
        }
    }
}
