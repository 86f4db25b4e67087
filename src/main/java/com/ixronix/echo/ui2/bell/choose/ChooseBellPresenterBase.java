/*
 * Empty parent type for the bell presenter, declaring no methods.
 */
package com.ixronix.echo.ui2.bell.choose;

public interface ChooseBellPresenterBase {
}
