/*
 * Declares an empty class with no fields or methods.
 */
package com.ixronix.echo.utils;

public class DanmaLoadManager {
}
