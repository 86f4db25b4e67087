/*
 * Generic tabbed-list container in which tabTitles and tabPages run in parallel, one entry per
 * tab. BaseListHolder uses a positive totalCount instead of summing the page sizes.
 */
package com.ixronix.echo.ui2.user.data;

import java.util.ArrayList;
import java.util.List;

public class TabbedListData<D> {
    public String title;
    public List<String> tabTitles;
    public List<List<D>> tabPages;
    public int totalCount;

    /**
     * Starts with empty lists, whereas the other constructor stores the references it is given.
     */
    public TabbedListData() {
        tabTitles = new ArrayList<String>();
        tabPages = new ArrayList<List<D>>();
    }

    public TabbedListData(String title, List<String> tabTitles, List<List<D>> tabPages) {
        this.title = title;
        this.tabTitles = tabTitles;
        this.tabPages = tabPages;
    }
}
