package com.ixronix.echo.data.api;

import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseResponse;

import java.io.File;

/**
 * Sound upload of the first API. is_liquefying is the "liquefying" picture effect chosen on the
 * record screens (1 on), sent with the upload.
 */
public class ApiVoice extends EchoApi {

    public static int is_liquefying;

    public ApiVoice() throws BackPressException {
        super();
    }

    /**
     * Uploads the recorded file at source with its name, picture, text, duration and channel;
     * original marks the user's own work.
     */
    public BaseResponse upload(String source, String name, String pic, String info, String duration, String channelId,
                               boolean original) throws Exception {
        RequestParams params = RequestParams.create(APP, "sound", ACT, "upload", "name", name, "pic", pic,
                "info", info, "length", duration, "channel_id", channelId, "is_original", original ? 1 : 0,
                "is_liquefying", is_liquefying);
        String respData = upload(params, "file", source == null ? null : new File(source));
        BaseResponse resp = new BaseResponse();
        resp.create(respData, getContext());
        validateResp(resp);
        return resp;
    }
}
