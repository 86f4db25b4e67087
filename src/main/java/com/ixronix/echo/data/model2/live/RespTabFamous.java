/*
 * Response envelope whose payload is the MTabFamous famous-users tab aggregate.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespTabFamous extends BaseResponse<MTabFamous> {

}
