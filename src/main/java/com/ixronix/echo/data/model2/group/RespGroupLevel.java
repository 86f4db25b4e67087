/*
 * Binds BaseResponse's type parameter to a single MGroupLevel response payload.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseResponse;

public class RespGroupLevel extends BaseResponse<MGroupLevel>{
}
