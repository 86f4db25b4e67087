/*
 * Each constructor records its runtime class name in the shared static className.
 */
package com.ixronix.echo.utils;

public class EchoManager {
    protected static String className;

    protected EchoManager() {
        className = getClass().getName();
    }
}
