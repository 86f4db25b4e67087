/*
 * Holds one page of nearby MAccount users together with last_cursor.
 */
package com.ixronix.echo.data.model2.location;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.List;

public class MNearbyPeople extends BaseModel {

    /**
     * Plain String with no parsing in this class; null until set.
     */
    private String last_cursor;
    private List<MAccount> users;

    public List<MAccount> getUsers() {
        return users;
    }

    public void setUsers(List<MAccount> users) {
        this.users = users;
    }

    public String getLast_cursor() {
        return last_cursor;
    }

    public void setLast_cursor(String last_cursor) {
        this.last_cursor = last_cursor;
    }
}
