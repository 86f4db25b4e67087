package com.ixronix.echo.utils;

/**
 * Work to redo when the network changes: the carrier data proxy is only used on mobile data, so it
 * is switched on or off again for the new network.
 */
public class NetChangeHelper {

    public static void onNetChange() {
        UnicomFluxManager.applyProxySettings();
    }
}
