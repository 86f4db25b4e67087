/*
 * Restores the paging fields to the shared start page and page size defaults.
 */
package com.garvobex.data;

public class MDataPage extends DataPage {
    public MDataPage reset() {
        page = START_PAGE;
        records = 0;
        perpage = PER_PAGE;
        pageCount = 0;
        return this;
    }
}
