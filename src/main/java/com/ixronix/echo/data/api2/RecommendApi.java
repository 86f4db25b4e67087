package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.voice.RespRecommend;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

/**
 * The hot (recommended) sounds list. FROM says which screen asks for it and is sent with the
 * request.
 */
public class RecommendApi extends ApiClient {

    public static int FROM;

    public RecommendApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespRecommend> getHotSounds(TypedResponseListener listener, int page, String lastRecId) {
        return getHotSounds(this, listener, page, lastRecId, FROM);
    }

    static BaseRequest<RespRecommend> getHotSounds(ApiClient client, TypedResponseListener listener, int page,
                                                   String lastRecId, int from) {
        BaseRequest<RespRecommend> request = new BaseRequest<RespRecommend>(0, getBaseUrl() + "/sound/hot", listener,
                RespRecommend.class);
        request.setQueryParams(SignedParams.of("page", page, "last_rec_id", lastRecId, "from", from));
        RequestManager.addRequest(request, client.getTag());
        return request;
    }
}
