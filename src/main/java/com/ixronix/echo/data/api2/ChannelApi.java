/*
 * Wraps the channel and event endpoints. Unlike the other API classes in this package, it never
 * uses the inherited post or get. Each method builds an absolute URL from getBaseUrl(), creates a
 * BaseRequest, and registers it with RequestManager under getTag(). Fields go in one of two ways:
 * a SignedParams attached with setQueryParams for constructor code 0, or addFormParam and
 * setFormParams for code 1. Every method returns the request it registered.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.channel.RespActiveChannel;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.data.model2.channel.RespChannelInfo;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespChannelRecommend;
import com.ixronix.echo.data.model2.channel.RespEchoActivitys;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;

public class ChannelApi extends ApiClient {
    public static final String TAB_RECOMMEND = "recommend";
    public static final String TAB_HOT = "hot";
    public static final String TAB_NEWS = "news";

    public ChannelApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * page goes in as a query parameter.
     */
    public BaseRequest<RespChannelList> getFollowedChannels(ResponseListener<RespChannelList> listener, int page) {
        SignedParams params = SignedParams.of();
        params.add("page", page);
        String url = getBaseUrl() + "/user/followed-channels";
        BaseRequest<RespChannelList> request = new BaseRequest(
                0, url, listener, RespChannelList.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Sends page and a fixed limit of 10 as form fields. Page 2, for example, sends page=2 and
     * limit=10.
     */
    public BaseRequest<RespEchoActivitys> getActivityList(ResponseListener<RespEchoActivitys> listener, int page) {
        String url = getBaseUrl() + "/channel/activity-list";
        BaseRequest<RespEchoActivitys> request = new BaseRequest<>(
                1, url, listener, RespEchoActivitys.class);
        request.addFormParam("page", page);
        request.addFormParam("limit", 10);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The same path and fixed limit of 10 as getActivityList, with an added type form field.
     */
    public BaseRequest<RespEchoActivitys> getActivityListByType(ResponseListener<RespEchoActivitys> listener, int page,int type){
        String url = getBaseUrl() + "/channel/activity-list";
        BaseRequest<RespEchoActivitys> request = new BaseRequest(
                1, url, listener, RespEchoActivitys.class);
        request.addFormParam("page", page);
        request.addFormParam("type", type);
        request.addFormParam("limit", 10);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * All four values are sent as query parameters. list_order and last_commend_time are strings
     * passed through unchanged.
     */
    public BaseRequest<RespChannelInfo> getChannelInfo(ResponseListener<RespChannelInfo> listener, String id, int page,String listOrder,String lastCommendTime) {
        SignedParams params = SignedParams.of();
        params.add("id", id);
        params.add("page", page);
        params.add("list_order", listOrder);
        params.add("last_commend_time", lastCommendTime);
        String url = getBaseUrl() + "/channel/info";
        BaseRequest<RespChannelInfo> request = new BaseRequest(
                0, url, listener, RespChannelInfo.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }
    /**
     * Sends only the channel id, as a query parameter.
     */
    public BaseRequest<RespActiveChannel> getChannelActivity(ResponseListener<RespActiveChannel> listener, String id) {
        SignedParams params = SignedParams.of();
        params.add("id", id);
        String url = getBaseUrl() + "/channel/activity";
        BaseRequest<RespActiveChannel> request = new BaseRequest(
                0, url, listener, RespActiveChannel.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Form fields id and status. The response is parsed as a plain BaseResponse.
     */
    public BaseRequest<BaseResponse<ArrayList>> followChannel(ResponseListener<BaseResponse<ArrayList>> listener, String channelId, int status) {
        String url = getBaseUrl() + "/channel/follow";

        BaseRequest<BaseResponse<ArrayList>> request = new BaseRequest(
                1, url, listener, BaseResponse.class);


        request.addFormParam("id", channelId);
        request.addFormParam("status", status);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Sends version as a query parameter.
     */
    public BaseRequest<RespChannelCategory> getChannelCategory(ResponseListener<RespChannelCategory> listener, String version) {
        SignedParams params = SignedParams.of();
        params.add("version", version);
        String url = getBaseUrl() + "/channel/category";
        BaseRequest<RespChannelCategory> request = new BaseRequest(
                0, url, listener, RespChannelCategory.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Builds the same request as getChannelCategory: the same path, the same version parameter and
     * the same response class.
     */
    public BaseRequest<RespChannelCategory> getChannelCategoryV2(ResponseListener<RespChannelCategory> listener, String version) {
        SignedParams params = SignedParams.of();
        params.add("version", version);
        String url = getBaseUrl() + "/channel/category";
        BaseRequest<RespChannelCategory> request = new BaseRequest(0, url, listener, RespChannelCategory.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Sends event_id as the only form field.
     */
    public BaseRequest joinEvent(ResponseListener<BaseResponse> listener, String eventId) {
        String url = getBaseUrl() + "/event/join";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url, listener, BaseResponse.class);
        request.addFormParam("event_id", eventId);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * The caller's params become the entire form body.
     */
    public BaseRequest submitEventInfo(ResponseListener<BaseResponse> listener, SignedParams params) {
        String url = getBaseUrl() + "/event/submit-info";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1, url, listener, BaseResponse.class);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * No parameters. The request is created for RespChannelRecommend, and that is the class its
     * listener receives.
     */
    public BaseRequest<RespChannelCategory> getRecommendedChannels(ResponseListener<RespChannelRecommend> listener) {
        String url = getBaseUrl() + "/channel/recommend";
        BaseRequest request = new BaseRequest<RespChannelRecommend>(0, url, listener, RespChannelRecommend.class);
        RequestManager.addRequest(request, getTag());
        return request;
    }
}
