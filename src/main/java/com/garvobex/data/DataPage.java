/*
 * Holds paging state for a list of records and answers whether any records exist and whether pages
 * follow the current one.
 */
package com.garvobex.data;

import com.garvobex.utils.BaseModel;

public class DataPage extends BaseModel {
    private static final long serialVersionUID = 1L;
    public static                int START_PAGE            = 1;
    public static                int PER_PAGE              = 10;

    public int page = 1;
    public int perpage;
    public int records;
    public int pageCount;


    public DataPage() {
    }

    public DataPage(int total, int page, int perpage) {
        this.records = total;
        // Floating division rounds a partial last page up: 25 records at 10 per page give 3 pages.
        pageCount = (int) Math.ceil(records / (1.0 * perpage));
        this.page = page;
        this.perpage = perpage;
    }

    public boolean hasData() {
        return records > 0;
    }

    public boolean hasMore() {
        return pageCount > 0 && pageCount > Math.max(1, page);
    }
}
