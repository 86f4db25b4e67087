/*
 * Static conversion that needs no instance: a fresh MAccount receives the GdUser's id, name and
 * avatar, with its info stored as intro.
 */
package com.ixronix.echo.utils;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.gdmodel.GdUser;

public class GdUserConverter {

    public static MAccount toAccount(GdUser user) {
        MAccount mAccount = new MAccount();
        mAccount.setId(user.getId());
        mAccount.setName(user.getName());
        mAccount.setAvatar(user.getAvatar());
        mAccount.setIntro(user.getInfo());
        return mAccount;
    }
}
