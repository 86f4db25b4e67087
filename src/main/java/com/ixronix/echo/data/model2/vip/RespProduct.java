/*
 * Response wrapper whose BaseResponse payload is one MVipProductData.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

public class RespProduct extends BaseResponse<MVipProductData>  {
}
