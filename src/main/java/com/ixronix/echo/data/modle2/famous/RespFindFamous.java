/*
 * Response type that fixes BaseResponse's parameter to MFindFamous and adds no members of its own.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.android.data.model.BaseResponse;

public class RespFindFamous extends BaseResponse<MFindFamous> {

}
