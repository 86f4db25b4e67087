/*
 * Response type whose payload is a BaseListResult of UserLikeListModel entries.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.BaseListResult;

public class RespUserLikeList extends BaseResponse<BaseListResult<UserLikeListModel>> {

}
