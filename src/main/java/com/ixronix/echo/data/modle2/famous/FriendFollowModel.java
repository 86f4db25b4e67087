/*
 * Pairs one account in famous_user with a list of other accounts. It is the element type of
 * FriendFollowFamous and RespFriendFollow.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class FriendFollowModel extends BaseModel {

    private ArrayList<MAccount> users;
    private MAccount famous_user;


    public ArrayList<MAccount> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }

    /**
     * famous_user has no setter, so only reflection fills it; the getter returns null until then.
     */
    public MAccount getFamous_user() {
        return famous_user;
    }
}
