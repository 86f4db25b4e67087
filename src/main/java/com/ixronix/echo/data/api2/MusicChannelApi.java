package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.utils.SignedParams;

/**
 * Channels of a category, in the given order, with or without their sounds.
 */
public class MusicChannelApi extends ApiClient {

    public MusicChannelApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespMusicChannel> getMusicChannel(TypedResponseListener listener, String tag, int page,
                                                         String order, int limit, int withSound) {
        BaseRequest<RespMusicChannel> request = new BaseRequest<RespMusicChannel>(0, getBaseUrl() + "/channel/get",
                listener, RespMusicChannel.class);
        request.setQueryParams(SignedParams.of("tag", tag, "page", page, "order", order, "limit", limit,
                "with_sound", withSound));
        com.ixronix.echo.utils.RequestManager.addRequest(request, getTag());
        return request;
    }
}
