/*
 * Tabbed grouping of MAccount lists: a title, one title per tab, and one account list per tab, all
 * held by TabbedListData.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.account.MAccount;

import java.util.List;

public class AccountGroups extends TabbedListData<MAccount> {
    public AccountGroups() {
    }

    public AccountGroups(String title,
                         List<String> tabTitles,
                         List<List<MAccount>> tabPages) {
        super(title, tabTitles, tabPages);
    }
}
