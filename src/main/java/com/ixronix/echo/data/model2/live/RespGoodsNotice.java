/*
 * Response envelope carrying an MGoodsNotice payload for goods requests.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespGoodsNotice extends BaseResponse<MGoodsNotice> {}
