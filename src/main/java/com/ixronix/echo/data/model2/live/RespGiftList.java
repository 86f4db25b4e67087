/*
 * Response envelope whose payload is a ResultGiftInfo gift catalogue.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespGiftList extends BaseResponse<ResultGiftInfo> {}
