package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModel;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A recommended friend: the user and why (type 1 recommended by the system, otherwise a friend of
 * a friend).
 */
public class MFriendCommend extends BaseModel {

    private static final Gson GSON = new Gson();

    public Integer type;
    private MAccount user;

    public MAccount getUser() {
        return user;
    }

    /**
     * The recommendation described by json, or null for a null node.
     */
    public static MFriendCommend getAccount(JSONObject json) {
        return json == null ? null : GSON.fromJson(json.toString(), MFriendCommend.class);
    }
}
