/*
 * Response envelope whose payload is the MBellsIndex home-page data.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseResponse;

public class RespBellsIndex extends BaseResponse<MBellsIndex> {
}
