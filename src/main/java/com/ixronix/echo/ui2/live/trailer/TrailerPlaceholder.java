/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ixronix.echo.ui2.live.trailer;

public class TrailerPlaceholder {
}
