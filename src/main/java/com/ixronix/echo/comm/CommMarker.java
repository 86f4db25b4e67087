/*
 * Declares an empty interface that adds no methods or constants.
 */
package com.ixronix.echo.comm;

public interface CommMarker {
}
