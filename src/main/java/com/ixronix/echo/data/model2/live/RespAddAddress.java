/*
 * Response envelope whose payload is a single MAddressInfo address record.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespAddAddress extends BaseResponse<MAddressInfo> {}
