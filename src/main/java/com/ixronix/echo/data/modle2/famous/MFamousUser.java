/*
 * Extends MFamousType with an account list, so one object carries both a category and its users.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.model.account.MAccount;

import java.util.ArrayList;

public class MFamousUser extends MFamousType {

    private ArrayList<MAccount> users;

    public ArrayList<MAccount> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }
}
