package com.ixronix.echo.data.api2;

import java.io.Serializable;

/**
 * What a search asks for: keyword, type (title), page and page size, where it was started from
 * (src), the hot keyword it came from (hot id, type and version), start (extra search info) and
 * total (whether the totals of other types are wanted). Setters chain.
 */
public class SearchParams implements Serializable, Cloneable {

    /**
     * A screen that holds the current search parameters.
     */
    public interface ParamsProvider {
        SearchParams getParam();
    }

    private String title;
    private String keyword;
    private int page;
    private int pageSize;
    private int start;
    private int src;
    private int total;
    private String hotId;
    private String hotType;
    private String hotVersion;
    /**
     * Whether this search asks for a further page of results already shown.
     */
    private boolean loadMore;

    public String getTitle() {
        return title;
    }

    public SearchParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchParams setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParams setKeyWord(String keyword) {
        return setKeyword(keyword);
    }

    public int getPage() {
        return page;
    }

    public SearchParams setPage(int page) {
        this.page = page;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SearchParams setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getStart() {
        return start;
    }

    public SearchParams setStart(int start) {
        this.start = start;
        return this;
    }

    public int getSrc() {
        return src;
    }

    public SearchParams setSrc(int src) {
        this.src = src;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public SearchParams setTotal(int total) {
        this.total = total;
        return this;
    }

    public String getHotId() {
        return hotId;
    }

    public SearchParams setHotId(String hotId) {
        this.hotId = hotId;
        return this;
    }

    public SearchParams setHot_id(String hotId) {
        return setHotId(hotId);
    }

    public String getHotType() {
        return hotType;
    }

    public SearchParams setHotType(String hotType) {
        this.hotType = hotType;
        return this;
    }

    public SearchParams setHot_type(String hotType) {
        return setHotType(hotType);
    }

    public String getHotVersion() {
        return hotVersion;
    }

    public SearchParams setHotVersion(String hotVersion) {
        this.hotVersion = hotVersion;
        return this;
    }

    public SearchParams setHot_version(String hotVersion) {
        return setHotVersion(hotVersion);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public SearchParams setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
