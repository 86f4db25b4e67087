package com.ixronix.echo.comm;

/**
 * Posted on the event bus once the application's start-up work is done, so the launcher screen can
 * go on to the splash.
 */
public class DexLoadEvent {
}
