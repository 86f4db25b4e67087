package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseModel;
import java.util.List;

/**
 * The list of all famous users, served as a zip at url. users is built locally from it: letter
 * labels followed by the users under each; usersVersion is the url it was built from.
 */
public class MAllFamous extends BaseModel {
    private String url;

    public String getUrl() {
        return url;
    }

    private List<Object> users;
    private String usersVersion;

    public List<Object> getUsers() {
        return users;
    }

    public void setUsers(List<Object> users) {
        this.users = users;
    }

    public String getUsersVersion() {
        return usersVersion;
    }

    public void setUsersVersion(String usersVersion) {
        this.usersVersion = usersVersion;
    }
}
