/*
 * Declares an empty class with no fields or methods.
 */
package com.ixronix.echo.ui2.celebrity;

public class CelebrityPlaceholder {
}
