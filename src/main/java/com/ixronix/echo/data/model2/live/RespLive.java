/*
 * Response envelope whose payload is a single MMv live item.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespLive extends BaseResponse<MMv> {}
