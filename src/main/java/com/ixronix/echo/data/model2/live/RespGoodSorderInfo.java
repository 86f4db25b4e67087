/*
 * Response envelope carrying a ResultGoodSorderinfo payload for one order.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespGoodSorderInfo extends BaseResponse<ResultGoodSorderinfo> {}
