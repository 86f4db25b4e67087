/*
 * Response type whose payload is a single MusiciansModel.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespMusicians extends BaseResponse<MusiciansModel> {

}
