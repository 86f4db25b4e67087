package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Base response for orders; the buy-by-cash and buy-by-coins responses extend it.
 */
public class RespOrder extends BaseResponse<MOrder> {
}
