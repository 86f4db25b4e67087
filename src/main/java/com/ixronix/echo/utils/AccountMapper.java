/*
 * Builds a new MAccount from a GdUser, copying id, name and avatar and storing the user's info as
 * the intro; other account fields keep their defaults.
 */
package com.ixronix.echo.utils;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.gdmodel.GdUser;

public class AccountMapper {

    public AccountMapper() {
    }

    public MAccount toAccount(GdUser user) {
        MAccount mAccount = new MAccount();
        mAccount.setId(user.getId());
        mAccount.setName(user.getName());
        mAccount.setAvatar(user.getAvatar());
        mAccount.setIntro(user.getInfo());
        return mAccount;
    }
}
