/*
 * Extends MFamousType with a list of FriendFollowModel entries, so it also works as a
 * UrlTextProvider through the inherited picture and title.
 */
package com.ixronix.echo.data.modle2.famous;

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
