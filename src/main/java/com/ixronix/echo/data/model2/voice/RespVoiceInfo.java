/*
 * Wraps an existing MVoiceDetails as a response; create sets it as the result.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

public class RespVoiceInfo extends BaseResponse<MVoiceDetails> {
    public static RespVoiceInfo create(MVoiceDetails voice) {
        RespVoiceInfo result = new RespVoiceInfo();
        result.setResult(voice);
        return result;
    }
}
