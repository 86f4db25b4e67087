package com.ixronix.echo.data.log;

/**
 * The recommended item impressions waiting to be sent.
 */
public class RecommendLogCache extends LogCache<RecommendLog> {

    private static class Holder {
        private static final RecommendLogCache INSTANCE = new RecommendLogCache();
    }

    private RecommendLogCache() {
    }

    public static RecommendLogCache getInstance() {
        return Holder.INSTANCE;
    }
}
