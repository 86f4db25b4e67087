/*
 * Generic ListData that also records a user id: it hands an existing ListData to the ListData
 * constructor and stores the id beside it.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.user.ListData;

public class UserListData<D> extends ListData<D> {
    public String userId;

    public UserListData() {
    }

    public UserListData(ListData<D> listData, String userId) {
        super(listData);
        this.userId = userId;
    }
}
