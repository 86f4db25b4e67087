package com.ixronix.android.presenter;

import com.ixronix.android.data.model.IKeepProguard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paging and response cache of a list presenter. Requests are grouped by a tag (a tab, a sort
 * order, a URL); each tag has its own page, starting at {@link #START_PAGE}, and its own cached
 * responses by page. getData(tag) puts the cached pages of a tag together in page order.
 * The page state survives a saved instance state; the cache does not.
 */
public class RequestResponseManager<R> implements IKeepProguard, com.ixronix.manager.IRequestResponseManager<R> {

    private static final long serialVersionUID = 1L;

    public static final int START_PAGE = 1;

    private Object mTag = "";

    private final HashMap<Object, Integer> mPages = new HashMap<>();

    private final HashMap<Object, Integer> mLastPages = new HashMap<>();

    private transient Map<Object, TreeMap<Integer, CacheEntry>> mCache;

    // ================= tag =================

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag == null ? "" : tag;
    }

    public boolean isCurrentTag(Object tag) {
        return mTag.equals(tag);
    }

    // ================= page =================

    public int getPage() {
        return getPage(mTag);
    }

    public int getPage(Object tag) {
        Integer page = mPages.get(tag);
        return page == null ? START_PAGE : page;
    }

    public void setPage(int page) {
        setPage(mTag, page);
    }

    public void setPage(Object tag, int page) {
        mPages.put(tag, page);
    }

    public void resetPage() {
        resetPage(mTag);
    }

    public void resetPage(Object tag) {
        mPages.put(tag, START_PAGE);
    }

    public void pageAdd() {
        pageAdd(mTag);
    }

    public void pageAdd(Object tag) {
        setPage(tag, getPage(tag) + 1);
    }

    /**
     * True while the current tag is on its first page.
     */
    public boolean isFirst() {
        return getPage() <= START_PAGE;
    }

    /**
     * Remembers the current page of the current tag before a load moves it on.
     */
    public void recordLastPage() {
        mLastPages.put(mTag, getPage());
    }

    /**
     * Sets the page the current tag goes back to after a failed load.
     */
    public void setLastPage(int page) {
        mLastPages.put(mTag, page);
    }

    /**
     * After a failed load, goes back to the page recorded before it (or one page back).
     */
    public void revokePage(Object tag) {
        Integer last = mLastPages.remove(tag);
        int page = last != null ? last : getPage(tag) - 1;
        mPages.put(tag, Math.max(START_PAGE, page));
    }

    // ================= cache =================

    private Map<Object, TreeMap<Integer, CacheEntry>> cache() {
        if (mCache == null) {
            mCache = new HashMap<>();
        }
        return mCache;
    }

    /**
     * Caches the response of a page. Pages after it are dropped, since they were loaded on top of
     * the data it replaces.
     */
    public void putCache(Object tag, int page, Object value) {
        TreeMap<Integer, CacheEntry> pages = cache().get(tag);
        if (pages == null) {
            pages = new TreeMap<>();
            cache().put(tag, pages);
        }
        pages.tailMap(page, false).clear();
        pages.put(page, new CacheEntry(value));
    }

    /**
     * Cached response of the current page of the current tag, or null.
     */
    public <V> V getCache() {
        return getCache(mTag, getPage(mTag));
    }

    public <V> V getCache(Object tag, int page) {
        TreeMap<Integer, CacheEntry> pages = cache().get(tag);
        CacheEntry entry = pages == null ? null : pages.get(page);
        return entry == null ? null : (V) entry.value;
    }

    /**
     * Cached response no older than {@code maxAgeMillis}, or null.
     */
    public <V> V getCache(Object tag, int page, long maxAgeMillis) {
        TreeMap<Integer, CacheEntry> pages = cache().get(tag);
        CacheEntry entry = pages == null ? null : pages.get(page);
        if (entry == null || System.currentTimeMillis() - entry.time > maxAgeMillis) {
            return null;
        }
        return (V) entry.value;
    }

    /**
     * The cached pages of a tag in page order, lists joined into one; null when nothing is cached.
     */
    public List getData(Object tag) {
        TreeMap<Integer, CacheEntry> pages = cache().get(tag);
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        List<Object> data = new ArrayList<>();
        for (CacheEntry entry : pages.values()) {
            if (entry.value instanceof Collection) {
                data.addAll((Collection<?>) entry.value);
            } else if (entry.value != null) {
                data.add(entry.value);
            }
        }
        return data;
    }

    public void clearCache() {
        cache().clear();
    }

    public void clearCache(Object tag) {
        cache().remove(tag);
    }

    private static class CacheEntry {
        final Object value;
        final long time = System.currentTimeMillis();

        CacheEntry(Object value) {
            this.value = value;
        }
    }
}
