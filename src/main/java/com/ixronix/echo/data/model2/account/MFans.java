/*
 * Describes one follow record: the follower and followed ids, a type, the related account, and its
 * creation time as a long.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class MFans extends BaseModel {

    public String user_id;
    public String followed_id;

    public String type;

    public MAccount user;

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public long getCreated_at() {
        return created_at;
    }

    private long created_at;

}
