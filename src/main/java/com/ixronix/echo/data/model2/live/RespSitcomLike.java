/*
 * Response envelope whose payload is a single Integer value for like requests.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespSitcomLike extends BaseResponse<Integer> {}
