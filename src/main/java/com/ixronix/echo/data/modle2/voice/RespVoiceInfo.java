/*
 * Response carrying one MVoiceDetails; create wraps an already available MVoiceDetails as the
 * result of a new response.
 */
package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 单个声音信息获取响应
 */
public class RespVoiceInfo extends BaseRespone2<MVoiceDetails> {

    public static RespVoiceInfo create(MVoiceDetails data) {
        RespVoiceInfo respVoiceInfo = new RespVoiceInfo();
        respVoiceInfo.setResult(data);
        return respVoiceInfo;
    }

}
