/*
 * Binds BaseResponse to an EchoResult that wraps MNewFriend, giving that nested generic payload
 * one concrete class.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespNewFriend extends BaseResponse<EchoResult<MNewFriend>> {
}
