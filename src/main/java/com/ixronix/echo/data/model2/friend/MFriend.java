/*
 * Models one friend relation: the friend's account, an alias, a note, and a remind value that is
 * also exposed as status. Two instances are equal when both carry an account and the accounts' ids
 * match under TextUtils.equals.
 */
package com.ixronix.echo.data.model2.friend;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

public class MFriend extends BaseModel {

    public MAccount user;

    /**
     * An instance without an account equals only itself; two objects whose user is null compare
     * false even when every other field matches.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof MFriend) {
            MAccount user = getUser();
            MAccount friendUser = ((MFriend) o).getUser();
            if (user != null && friendUser != null) {
                return TextUtils.equals(user.getId(), friendUser.getId());
            }
        }
        return false;
    }


    private int user_id;

    private int friend_user_id;

    private int remind;

    private long created_at;

    public String alias;

    public String note;

    public MAccount getUser() {
        return user;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public int getRemind() {
        return remind;
    }

    /**
     * getStatus, getRemind and setStatus all work on the same remind field, so a status written
     * here is read back by getRemind.
     */
    public int getStatus() {
        return remind;
    }

    public void setStatus(int remind) {
        this.remind = remind;
    }
}
