package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

/**
 * Response wrapping AddVoiceModel items in an EchoResult.
 */
public class RespPlaylistVoiceList extends BaseResponse<EchoResult<AddVoiceModel>> {
}
