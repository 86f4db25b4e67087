/*
 * Keeps one lazily created instance that wraps a RequestResponseManager holding responses keyed by
 * URL.
 */
package com.ixronix.echo.ui2.categories;

import com.ixronix.android.presenter.RequestResponseManager;

public class ResponseCacheManager {

    private static ResponseCacheManager instance;

    private RequestResponseManager cache = new RequestResponseManager<>();

    private ResponseCacheManager() {
    }

    public static ResponseCacheManager getInstance() {
        if (instance == null) {
            instance = new ResponseCacheManager();
        }
        return instance;
    }

    /**
     * Pairs with getCache: both pass the key url and the same second argument 1, so a value put
     * here is the one getCache looks up.
     */
    public void putCache(String url, Object o) {
        if (cache != null) {
            cache.putCache(url, 1, o);
        }
    }

    // cached entries are valid for one hour
    public Object getCache(String url) {
        return cache == null
                ? null
                : cache.getCache(url, 1, 3600000L);
    }
}
