/*
 * Pairs a friend request's user account and message with its status; only status has a setter, so
 * it can change locally, for example to 1 on acceptance.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A friend request. status is 1 once it is accepted.
 */
public class MRequestFriend extends BaseModel {
    private int status;
    private String msg;
    private MAccount user;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public MAccount getUser() {
        return user;
    }
}
