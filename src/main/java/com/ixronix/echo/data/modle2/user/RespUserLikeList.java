/*
 * Fixes BaseRespone2's payload type to a BaseListResult of UserLikeListModel items.
 */
package com.ixronix.echo.data.modle2.user;

import com.ixronix.echo.data.BaseListResult;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespUserLikeList extends BaseRespone2<BaseListResult<UserLikeListModel>> {
}
