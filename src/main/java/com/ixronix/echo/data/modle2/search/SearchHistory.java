/*
 * Search history record persisted in the search_history table: each entry keeps an id and the
 * moment it was created, and two entries count as the same search whenever their ids match.
 */
package com.ixronix.echo.data.modle2.search;

import com.android.pc.ioc.db.annotation.Table;
import com.garvobex.utils.BaseModel;

@Table(name = "search_history")
public class SearchHistory extends BaseModel {
    private long time;

    public SearchHistory() {
        this(null);
    }

    public SearchHistory(String id) {
        this.id = id;
        // The creation time is stamped here, so a record built with either constructor starts with
        // the current clock time in milliseconds.
        time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only the id is compared and time is ignored, so a set keeps a single entry per id whatever
     * its timestamp.
     */
    @Override
    public boolean equals(Object o) {
        boolean b = false;
        if (o != null && o instanceof SearchHistory) {
            SearchHistory temp = (SearchHistory) o;
            b = id.equals(temp.getId());
        }
        return b;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
