/*
 * Binds BaseResponse to MFollowReclist, giving the recommendation reply a concrete type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

public class RespFollowReclist  extends BaseResponse<MFollowReclist>{

}
