/*
 * Builds discovery requests: hot sounds and hot users filtered by tag or period, and pages of
 * music channels. The hot endpoints send their fields as a form with method code 1. The channel
 * endpoints put a SignedParams set on the query with method code 0. Each request is queued with
 * RequestManager under this client's tag before it is returned.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.explore.RespExploreHot;
import com.ixronix.echo.data.model2.explore.RespExplorePeople;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class ExploreApi extends ApiClient {

    public ExploreApi(String url) {
        super(url);
    }

    public BaseRequest<RespExploreHot> getHotSounds(ResponseListener<RespExploreHot> listener, int tag,
                                                    String period) {
        String url = getBaseUrl() + "/hot/sounds";
        BaseRequest<RespExploreHot> request = new BaseRequest<RespExploreHot>(1, url, listener,
                RespExploreHot.class);
        // A tag of 0 leaves the field out entirely, so the request is narrowed by period alone.
        if (tag != 0) {
            request.addFormParam("tag", tag);
        }
        // period is always sent, even when null. The PERIOD_ constants below hold the string
        // values for it.
        request.addFormParam("period", period);
        RequestManager.addRequest(request, getTag());
        return request;

    }

    public BaseRequest<RespExplorePeople> getHotUsers(ResponseListener<RespExplorePeople> listener,
                                                      int tag, int page) {
        String url = getBaseUrl() + "/hot/users";
        BaseRequest<RespExplorePeople> request = new BaseRequest<>(1, url, listener,
                RespExplorePeople.class);
        request.addFormParam("page", page);
        // Unlike getHotSounds, tag is sent here even when it is 0.
        request.addFormParam("tag", tag);
        RequestManager.addRequest(request, getTag());
        return request;

    }

    public BaseRequest<RespMusicChannel> getChannels(ResponseListener<RespMusicChannel> listener, int id, int page) {
        String url = getBaseUrl() + "/channel/get";
        // The int id goes out under the key tag, together with page.
        SignedParams params = SignedParams.of("tag", id, "page", page);
        BaseRequest<RespMusicChannel> request = new BaseRequest<>(0,
                url, listener, RespMusicChannel.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Uses the same path as getChannels, but tag is a String and order, limit and with_sound are
     * added. For example, id "16", page 1, order "new", limit 20 and withSound 1 send all five
     * keys in the query.
     */
    public BaseRequest<RespMusicChannel> getChannelsFiltered(ResponseListener<RespMusicChannel> listener, String id,
                                                             int page, String order, int limit, int withSound) {
        String url = getBaseUrl() + "/channel/get";
        SignedParams params = SignedParams.of("tag", id, "page", page, "order", order, "limit", limit,
                "with_sound", withSound);
        BaseRequest<RespMusicChannel> request = new BaseRequest<RespMusicChannel>(0,
                url, listener, RespMusicChannel.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * String values for the period argument of getHotSounds.
     */
    public static final String PERIOD_DAILY = "daily";
    public static final String PERIOD_WEEKLY = "weekly";
    public static final String PERIOD_MONTHLY = "monthly";


    public static final int TAG_16 = 16;
    public static final int TAG_17 = 17;
    public static final int TAG_18 = 18;
}
