/*
 * Binds BaseResponse to Location and adds no members of its own.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;

public class RespCountry extends BaseResponse<Location> {
}
