/*
 * User-scoped MAccount list that CooperateMusiciansHolder binds and whose userId it passes on when
 * opening the full list.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.user.ListData;

public class CooperateMusicians extends UserListData<MAccount> {
    public CooperateMusicians() {
    }

    public CooperateMusicians(ListData<MAccount> listData, String userId) {
        super(listData, userId);
    }
}
