package com.ixronix.echo.data.model.soundrecord;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response type whose payload is MSoundPicData; it adds nothing to BaseResponse.
 */
public class RespSoundPic extends BaseResponse<MSoundPicData> {

}
