/*
 * Response envelope whose payload is one MLiveTabAll page of entries.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespLiveTabAll extends BaseResponse<MLiveTabAll> {
}
