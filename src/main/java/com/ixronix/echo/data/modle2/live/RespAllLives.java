/*
 * Response type that fixes BaseResponse's parameter to MAllLives and adds no members.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespAllLives extends BaseResponse<MAllLives> {
}
