/*
 * Requests the explore feeds: recommended sounds, hot sounds, featured users and music channels.
 * The recommended, hot and people feeds use 1 as the first BaseRequest argument and add values
 * with addStringParam. The music channel requests use 0 and pass a RequestParams to setGetParams.
 * Each request is queued under this instance's tag and returned.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.explore.RespCommend;
import com.ixronix.echo.data.model2.explore.RespExploreHot;
import com.ixronix.echo.data.model2.explore.RespExplorePeople;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.RequestUtils;

public class ApiExplore extends EchoApi2 {

    /**
     * The period strings and tag integers are public values for callers, and nothing in this class
     * reads them.
     */
    public static final String PERIOD_DAY = "daily";
    public static final String PERIOD_WEEK = "weekly";
    public static final String PERIOD_MONTH = "monthly";

    public static final int TAG_SOUND = 16;
    public static final int TAG_EMOTION = 17;
    public static final int TAG_MUSIC = 18;

    public ApiExplore(String tag) {
        super(tag);
    }

    /**
     * 推荐列表
     */
    public BaseRequest<RespCommend> getCommends(final EchoBaeApiCallback<RespCommend> callback, final int tag, final String last_sort) {
        final String serverUrl = serverUrlApi() + "/commend/sounds";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespCommend.class);
        request.addStringParam("tag", tag);
        // last_sort is sent under the key "last_id", so the next page is keyed on it.
        request.addStringParam("last_id", last_sort);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 热门发现
     */
    public BaseRequest<RespExploreHot> getHots(EchoBaeApiCallback<RespExploreHot> callback, int mPodcasterId, String timer) {
        String serverUrl = serverUrlApi() + "/hot/sounds";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespExploreHot.class);
        // A zero id adds no tag, so only period is sent. For example 0 gives just period, while 17
        // gives tag=17 plus period.
        if (mPodcasterId != 0) {
            request.addStringParam("tag", mPodcasterId);
        }
        // timer is always sent as period, even when the tag is left out.
        request.addStringParam("period", timer);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 精彩人物
     */
    public BaseRequest<RespExplorePeople> getPeople(EchoBaeApiCallback<RespExplorePeople> callback, int tag, int page) {
        String serverUrl = serverUrlApi() + "/hot/users";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespExplorePeople.class);
        request.addStringParam("page", page);
        request.addStringParam("tag", tag);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 音乐
     */
    public BaseRequest<RespMusicChannel> getMusicChannel(EchoBaeApiCallback<RespMusicChannel> callback, int tag, int page) {
        String serverUrl = serverUrlApi() + "/channel/get";
        // Keys and values are given to RequestParams.create in alternating order. Reordering them mispairs the
        // parameters.
        RequestParams params = RequestParams.create("tag", tag, "page", page);
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespMusicChannel.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * This overload sends tag as a String and adds order, limit and with_sound to the same
     * /channel/get query.
     */
    public BaseRequest<RespMusicChannel> getMusicChannel(EchoBaeApiCallback<RespMusicChannel> callback, String tag, int page, String order,
            int limit, int with_sound) {
        String serverUrl = serverUrlApi() + "/channel/get";
        // The pairs alternate name and value, for five parameters in all.
        RequestParams params = RequestParams.create("tag", tag, "page", page, "order", order, "limit", limit, "with_sound", with_sound);

        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespMusicChannel.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }
}
