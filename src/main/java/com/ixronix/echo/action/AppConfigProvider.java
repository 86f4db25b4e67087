/*
 * Abstract source of an int code and of a message picked by a create flag and a code.
 */
package com.ixronix.echo.action;

public abstract class AppConfigProvider {
    public abstract int getCode();

    public abstract String getMessage(boolean create, int code);
}
