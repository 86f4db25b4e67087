/*
 * An MFamousType that also carries a list of FriendFollowModel entries and inherits the type, name
 * and picture fields.
 */
package com.ixronix.echo.data.model2.famous;

import java.util.ArrayList;

public class FriendFollowFamous extends MFamousType {
    private ArrayList<FriendFollowModel> users;

    public ArrayList<FriendFollowModel> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<FriendFollowModel> users) {
        this.users = users;
    }
}
