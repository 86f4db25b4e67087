package com.ixronix.echo.data.log;

/**
 * The home page block impressions waiting to be sent.
 */
public class HomeLogCache extends LogCache<HomeLog> {

    private static class Holder {
        private static final HomeLogCache INSTANCE = new HomeLogCache();
    }

    private HomeLogCache() {
    }

    public static HomeLogCache getInstance() {
        return Holder.INSTANCE;
    }
}
