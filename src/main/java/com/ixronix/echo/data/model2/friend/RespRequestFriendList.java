/*
 * Binds BaseResponse to an EchoResult that wraps MRequestFriend, giving that nested generic type
 * one concrete class.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespRequestFriendList extends BaseResponse<EchoResult<MRequestFriend>> {
}
