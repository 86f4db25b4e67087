/*
 * Response type whose BaseResponse payload is fixed to SoundIdModel.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseResponse;

public class RespSoundId extends BaseResponse<SoundIdModel> {
}
