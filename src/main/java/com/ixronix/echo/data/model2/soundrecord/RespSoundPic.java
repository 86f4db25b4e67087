/*
 * Response type whose BaseResponse payload is fixed to MSoundPicData.
 */
package com.ixronix.echo.data.model2.soundrecord;

import com.ixronix.android.data.model.BaseResponse;

public class RespSoundPic extends BaseResponse<MSoundPicData> {
}
