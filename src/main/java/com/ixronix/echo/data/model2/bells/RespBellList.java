/*
 * Response envelope whose payload is an MBellsList page of bells.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseResponse;

public class RespBellList extends BaseResponse<MBellsList> {
}
