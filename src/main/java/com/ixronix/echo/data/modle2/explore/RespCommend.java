/*
 * Response type that fixes BaseResponse's parameter to MRecomend and adds no members of its own.
 */
package com.ixronix.echo.data.modle2.explore;

import com.ixronix.android.data.model.BaseResponse;

public class RespCommend extends BaseResponse<MRecomend> {


}
