package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

/**
 * The user's friend list with the list version: the next request sends the version back, and the
 * cached copy is keyed by it.
 */
public class RespFriendList extends BaseResponse<EchoResult<MFriend>> {
    private int version;

    public int getVersion() {
        return version;
    }
}
