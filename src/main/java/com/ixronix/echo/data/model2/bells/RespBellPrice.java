/*
 * Response envelope whose payload is one MBellPrice price record.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseResponse;

public class RespBellPrice extends BaseResponse<MBellPrice> {
}
