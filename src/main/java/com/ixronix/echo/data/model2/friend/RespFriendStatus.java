/*
 * Binds BaseResponse to MFriendStatus, giving the status reply a concrete, non-generic type.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;

public class RespFriendStatus extends BaseResponse<MFriendStatus> {

}
