/*
 * User-scoped MAccount list, built from an existing ListData page together with a user id.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.user.ListData;

public class FollowMusicians extends UserListData<MAccount> {
    public FollowMusicians() {
    }

    public FollowMusicians(ListData<MAccount> listData, String userId) {
        super(listData, userId);
    }
}
