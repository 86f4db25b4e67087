/*
 * Binds BaseResponse to UpdateStatusModel and adds no members of its own.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;

public class RespUpdateStatus extends BaseResponse<UpdateStatusModel> {
}
