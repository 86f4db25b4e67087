/*
 * Binds BaseResponse to MDiscoverFriendList, giving the discovery reply a concrete type.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseResponse;

public class RespDiscoverFriend extends BaseResponse<MDiscoverFriendList>{
}
