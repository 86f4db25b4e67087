/*
 * Pairs a famous_user account with a list of MAccount users. setUsers replaces the list, while
 * famous_user has only a getter.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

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

    public MAccount getFamous_user() {
        return famous_user;
    }
}
