/*
 * Response envelope whose payload is a single MSitcomInfo episode detail.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespSitcomInfo extends BaseResponse<MSitcomInfo> {}
