/*
 * Binds BaseResponse's type parameter to MJoinFriendList, so this response class names that
 * payload type.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;

public class RespJoinFriendList extends BaseResponse<MJoinFriendList> {
}
