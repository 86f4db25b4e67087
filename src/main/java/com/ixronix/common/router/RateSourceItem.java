package com.ixronix.common.router;

/**
 * Where the chat screens run: true inside this app (the router opens them in this app's package),
 * false in the stand-alone chat app ("com.ixronix.chat").
 */
public class RateSourceItem {

    public static boolean useEchoPackage = true;
}
