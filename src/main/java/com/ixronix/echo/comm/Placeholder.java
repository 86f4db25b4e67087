package com.ixronix.echo.comm;

/**
 * The event AppInitializer posts at the end of start-up. It is a DexLoadEvent, so the launcher
 * screen waiting for one goes on when it arrives.
 */
public class Placeholder extends DexLoadEvent {
}
