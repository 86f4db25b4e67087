/*
 * Response type whose payload is an MMission, used for typed parsing.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

public class RespMission extends BaseResponse<MMission> {
}
