/*
 * User-scoped MAccount list, built from an existing ListData page plus the id of the user it
 * belongs to.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.user.ListData;

public class CooperateOrgs extends UserListData<MAccount> {

    public CooperateOrgs() {
    }

    public CooperateOrgs(ListData<MAccount> listData, String userId) {
        super(listData, userId);
    }

}
