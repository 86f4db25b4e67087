/*
 * Response type with an MSceneType payload; it adds no members.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespSceneType extends BaseResponse<MSceneType> {

}
