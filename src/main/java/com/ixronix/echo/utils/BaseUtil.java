/*
 * Creating any subclass writes its runtime name into one static field.
 */
package com.ixronix.echo.utils;

public class BaseUtil {
	protected static String className;

	protected BaseUtil() {
		className = getClass().getName();

	}
}
