/*
 * Fixes the generic BaseResponse payload type to MineInfoModel, adding no members.
 */
package com.ixronix.echo.data.model2.mine;

import com.ixronix.android.data.model.BaseResponse;

public class RespMineInfo extends BaseResponse<MineInfoModel> {

}
