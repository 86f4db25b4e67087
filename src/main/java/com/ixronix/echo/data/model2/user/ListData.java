/*
 * Pairs a total count with a list of items of any type, as public fields.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.IKeepProguard;

import java.util.List;

public class ListData<D> implements IKeepProguard {
    public int total_count;
    public List<D> list;

    public ListData() {
    }

    /**
     * Shares the source's list object rather than copying it; a null source leaves total_count 0
     * and list null.
     */
    public ListData(ListData<D> data) {
        if (data != null) {
            this.total_count = data.total_count;
            this.list = data.list;
        }
    }
}
