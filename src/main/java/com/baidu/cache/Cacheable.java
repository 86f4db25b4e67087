package com.baidu.cache;

/**
 * Something the SDK's cache can keep as text and rebuild from it.
 */
public interface Cacheable {

    /**
     * The text to keep (null when there is nothing worth keeping).
     */
    String buildCacheData();

    /**
     * Fills this object from kept text; returns the object filled.
     */
    Cacheable parseCacheData(String data);

    /**
     * Whether this object may be kept.
     */
    boolean isCacheable();
}
