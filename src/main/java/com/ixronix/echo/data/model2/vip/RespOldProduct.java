/*
 * Response wrapper whose BaseResponse payload is one MEchoProduct.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

public class RespOldProduct extends BaseResponse<MEchoProduct>  {
}
