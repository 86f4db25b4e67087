/*
 * Response envelope carrying an MAddressList address-list payload.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespAddressList extends BaseResponse<MAddressList> {}
