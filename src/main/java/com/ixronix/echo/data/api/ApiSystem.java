/*
 * Asks the user module's commend_friend action for one numbered page of recommended friends,
 * parses the reply with the context into RespFriendCommend and runs validateResp on it before
 * returning it.
 */
package com.ixronix.echo.data.api;

import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.RequestParams;
import com.ixronix.echo.data.model.account.RespFriendCommend;

/**
 * System calls of the first API: the recommended friends.
 */
public class ApiSystem extends EchoApi {

    public ApiSystem() throws BackPressException {
        super();
    }

    public RespFriendCommend getCommendFriend(int page) throws Exception {
        String respData = post(true, false, RequestParams.create(APP, "user", ACT, "commend_friend", "page", page));
        RespFriendCommend resp = new RespFriendCommend();
        resp.create(respData, getContext());
        validateResp(resp);
        return resp;
    }
}
