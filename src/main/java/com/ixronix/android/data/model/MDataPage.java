/*
 * Paging state for list requests: the counting constructor derives pageCount from total records
 * and page size, hasMore compares pageCount with the current page, and reset restores the static
 * defaults so the object can be reused.
 */
package com.ixronix.android.data.model;

public class MDataPage extends BaseModel {
    private static final long serialVersionUID = 1L;
    public static int START_PAGE = 1;
    public static int PER_PAGE = 10;
    public int records;
    public int page             = 1;
    public int perpage;
    public int pageCount;

    public MDataPage() {

    }

    public MDataPage(int pTotalRecords, int pCurrentPage, int pPerPage) {
        records = pTotalRecords;
        // Rounds up: 25 records at 10 per page give 3 pages. If pPerPage is 0, the double division
        // gives Infinity (Integer.MAX_VALUE after the cast), or NaN (0) when there are also 0
        // records.
        pageCount = (int) Math.ceil(pTotalRecords / (1.0 * pPerPage));
        page = pCurrentPage;
        perpage = pPerPage;
    }

    public boolean hasData() {
        return records > 0;
    }

    public boolean hasMore() {
        // A page below 1 counts as page 1. With pageCount 3, page 2 has more and page 3 has none.
        return pageCount > 0 && pageCount > Math.max(1, page);
    }

    /**
     * Reads START_PAGE and PER_PAGE at call time, and they are non-final, so changing them alters
     * later resets.
     */
    public MDataPage reset() {
        page = START_PAGE;
        records = 0;
        perpage = PER_PAGE;
        pageCount = 0;
        return this;
    }
}
