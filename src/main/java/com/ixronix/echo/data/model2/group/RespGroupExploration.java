/*
 * Binds BaseResponse's type parameter to GroupExploration for this response payload.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseResponse;

public class RespGroupExploration extends BaseResponse<GroupExploration> {
}
