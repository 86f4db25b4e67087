/*
 * Fixes the generic BaseResponse payload type to MEchoMall, adding no members.
 */
package com.ixronix.echo.data.model2.mall;

import com.ixronix.android.data.model.BaseResponse;

public class RespEchoMall extends BaseResponse<MEchoMall> {
}
