/*
 * Issues requests for followed channels, channel info and search, channel categories and
 * recommendations, channel follow changes, and activity lists and event entries. Most query
 * requests use 0 as the first BaseRequest argument and pass a RequestParams to setGetParams. The
 * other requests use 1 and attach values one at a time with addStringParam, or attach a
 * caller-built set through setPostParams.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.channel.RespActiveChannel;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespChannelRecommend;
import com.ixronix.echo.data.model2.channel.RespEchoActivitys;
import com.ixronix.echo.data.model2.channel.RespSearchChannel;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

import java.util.ArrayList;

/**
 * Channel and activity requests. Each method builds its BaseRequest, passes it to RequestUtils.add with this
 * instance's tag and returns it to the caller.
 */
public class ApiChannel2 extends EchoApi2 {

    public ApiChannel2(String tag) {
        super(tag);
    }

    public BaseRequest<RespChannelList> getLikeChannel(EchoBaeApiCallback<RespChannelList> callback, int page) {
        // page is the only parameter sent to /user/followed-channels.
        RequestParams params = RequestParams.create();
        params.put("page", page);

        String serverUrl = serverUrlApi() + "/user/followed-channels";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespChannelList.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取活动频道列表
     */
    public BaseRequest<RespEchoActivitys> getChannelActivitys(EchoBaeApiCallback<RespEchoActivitys> callback, int page) {
        String serverUrl = serverUrlApi() + "/channel/activity-list";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespEchoActivitys.class);
        request.addStringParam("page", page);
        // The page size is fixed at 10, and callers choose only the page.
        request.addStringParam("limit", 10);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取活动频道列表
     */
    public BaseRequest<RespEchoActivitys> getChannelActivitys(EchoBaeApiCallback<RespEchoActivitys> callback, int page, int type) {
        String serverUrl = serverUrlApi() + "/channel/activity-list";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, RespEchoActivitys.class);
        request.addStringParam("page", page);
        // This overload differs from the one above only in the extra type value, added between
        // page and limit.
        request.addStringParam("type", type);
        request.addStringParam("limit", 10);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 频道信息
     */
    public BaseRequest<RespChannelInfo> info(EchoBaeApiCallback<RespChannelInfo> callback, String id, int page, String list_order) {
        RequestParams params = RequestParams.create();
        params.put("id", id);
        params.put("page", page);
        // list_order is sent as given, and a null value is passed on to RequestParams unchanged.
        params.put("list_order", list_order);

        String serverUrl = serverUrlApi() + "/channel/info";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespChannelInfo.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取活动信息
     */
    public BaseRequest<RespActiveChannel> activityInfo(EchoBaeApiCallback<RespActiveChannel> callback, String id) {
        RequestParams params = RequestParams.create();
        params.put("id", id);

        String serverUrl = serverUrlApi() + "/channel/activity";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespActiveChannel.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 频道关注和取消关注接口
     */
    public BaseRequest<BaseResponse<ArrayList>> follow(EchoBaeApiCallback<BaseResponse<ArrayList>> callback, String id, int type) {
        String serverUrl = serverUrlApi() + "/channel/follow";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        request.addStringParam("id", id);
        // The type argument is sent under the key "status".
        request.addStringParam("status", type);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 频道搜索
     */
    public BaseRequest<RespSearchChannel> search(EchoBaeApiCallback<RespSearchChannel> callback, String keyword, int page, int limit) {
        RequestParams params = RequestParams.create();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("limit", limit);
        String serverUrl = serverUrlApi() + "/channel/search";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespSearchChannel.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 电台列表接口
     */
    public BaseRequest<RespChannelCategory> getChannelCategory(EchoBaeApiCallback<RespChannelCategory> callback, String version) {
        RequestParams params = RequestParams.create();
        params.put("version", version);
        String serverUrl = serverUrlApi() + "/channel/category";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespChannelCategory.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 电台列表接口
     */
    public BaseRequest<RespChannelCategory> getChannel(EchoBaeApiCallback<RespChannelCategory> callback, String version) {
        // Builds the same request as getChannelCategory: same path, same version parameter, same
        // response class.
        RequestParams params = RequestParams.create();
        params.put("version", version);
        String serverUrl = serverUrlApi() + "/channel/category";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespChannelCategory.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest choujiang(EchoBaeApiCallback<BaseResponse> callback, String id) {
        String serverUrl = serverUrlApi() + "/event/join";
        // Posts event_id to /event/join, which is the request ApiEvent.join builds.
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        request.addStringParam("event_id", id);
        RequestUtils.add(request, getTag());
        return request;
    }

    public BaseRequest choujiangAddress(EchoBaeApiCallback<BaseResponse> callback, RequestParams params) {
        String serverUrl = serverUrlApi() + "/event/submit-info";
        BaseRequest request = new BaseRequest(1, serverUrl, callback, BaseRespone2.class);
        // The caller's RequestParams is attached whole as the post body, so the caller chooses
        // every field. ApiEvent.submitInfo sends the same request to /event/submit-info.
        request.setPostParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 频道推荐位接口
     */
    public BaseRequest<RespChannelCategory> getChannelRecommend(EchoBaeApiCallback<RespChannelRecommend> callback) {
        String serverUrl = serverUrlApi() + "/channel/recommend";
        // No parameters are attached, and the response is parsed as RespChannelRecommend for the
        // callback.
        BaseRequest request = new BaseRequest(0, serverUrl, callback, RespChannelRecommend.class);
        RequestUtils.add(request, getTag());
        return request;
    }

}
