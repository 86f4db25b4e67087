/*
 * Response type whose payload is an MDays, used for typed parsing.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.vip.MDays;

public class RespDays extends BaseResponse<MDays> {
}
