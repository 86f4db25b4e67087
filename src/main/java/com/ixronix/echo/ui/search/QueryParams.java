/*
 * Collects request parameters in a map through chainable adders, each of which stores its value
 * under a fixed key.
 */
package com.ixronix.echo.ui.search;

import java.util.HashMap;

public class QueryParams extends HashMap {

    public QueryParams addParam(String key, Object value) {
        // A null value is not stored and leaves any earlier value for that key in place. The int
        // adders always store, because their boxed values are never null.
        if (value != null) {
            put(key, value);
        }
        return this;
    }

    public QueryParams addPage(int page) {
        return addParam("page", page);
    }

    public QueryParams addLimit(int limit) {
        return addParam("limit", limit);
    }

    public QueryParams addSrc(int src) {
        return addParam("src", src);
    }

    public QueryParams addHotId(String hotId) {
        return addParam("hot_id", hotId);
    }

    public QueryParams addHotVersion(String hotVersion) {
        return addParam("hot_version", hotVersion);
    }

    public QueryParams addHotType(String hotType) {
        return addParam("hot_type", hotType);
    }

    public QueryParams addType(String type) {
        return addParam("type", type);
    }
}
