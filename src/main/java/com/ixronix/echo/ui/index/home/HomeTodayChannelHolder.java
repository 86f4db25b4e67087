/*
 * Adds nothing to EchoTodayBaseHolder and only gives that holder a class of its own.
 */
package com.ixronix.echo.ui.index.home;

public class HomeTodayChannelHolder extends EchoTodayBaseHolder {
}
