/*
 * User-scoped list of MRankUser entries, built from a ListData page and tagged with a user id.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.user.ListData;

public class TopFans extends UserListData<MRankUser> {
    public TopFans() {
    }

    public TopFans(ListData<MRankUser> listData, String userId) {
        super(listData, userId);
    }
}
