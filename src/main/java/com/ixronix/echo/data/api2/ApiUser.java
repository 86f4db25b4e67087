/*
 * Builds and queues the user-facing requests: user search, user info, a user's sounds, videos and
 * feed, follow and fan lists, phone-number change and liked items. Each method joins
 * serverUrlApi() with a fixed path, creates a BaseRequest holding the callback and the response
 * class, attaches parameters, hands it to RequestUtils.add with getTag() from EchoApi2, and
 * returns it. Requests built with 0 send parameters through setGetParams; those built with 1 use
 * addStringParam. The class keeps no fields of its own beyond two int constants.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model.account.RespFans;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.account.RespUserSound;
import com.ixronix.echo.data.model2.account.RespUserVideo;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.user.RespUserLikeList;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

/**
 * Each method builds one request under serverUrlApi(), passes it to RequestUtils.add with getTag(), and returns
 * it.
 */
public class ApiUser extends EchoApi2 {

    public ApiUser(String pReqId) {
        super(pReqId);
    }

    /**
     * 根据用户名称搜索用户列表
     */
    public BaseRequest<RespUsers> search(EchoBaeApiCallback<RespUsers> pCallback, String keyword, int page, int limit) {
        String url = serverUrlApi() + "/user/search";

        // Built with new RequestParams() rather than the RequestParams.create() used in ApiFamous;
        // keyword, page and limit are all sent as given.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("limit", limit);

        BaseRequest<RespUsers> request = new BaseRequest<RespUsers>(0, url, pCallback, RespUsers.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取用户信息
     */
    public BaseRequest<RespUser> info(EchoBaeApiCallback<RespUser> pCallback, String user_id) {
        String url = serverUrlApi() + "/user/info";

        RequestParams params = new RequestParams();
        params.put("user_id", user_id);

        BaseRequest<RespUser> request = new BaseRequest<RespUser>(0, url, pCallback, RespUser.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取用户声音
     */
    public BaseRequest<RespUserSound> getUserSound(EchoBaeApiCallback<RespUserSound> pCallback, String user_id, String order, int page, int limit) {
        // order is a free string passed as-is; getUserVideo sends the same four fields to
        // /user/mv.
        String url = serverUrlApi() + "/user/sound";
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("order", order);
        params.put("page", page);
        params.put("limit", limit);
        BaseRequest<RespUserSound> request = new BaseRequest<RespUserSound>(0, url, pCallback, RespUserSound.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取用户关注列表
     */
    public BaseRequest<RespFans> getAttentions(EchoBaeApiCallback<RespFans> pCallback, String id, int page) {
        String url = serverUrlApi() + "/user/follow-list";
        // Unlike the other list reads here, the follow list is built with 1 and sends id and page
        // through addStringParam.
        BaseRequest<RespFans> request = new BaseRequest<RespFans>(1, url, pCallback, RespFans.class);
        request.addStringParam("id", id);
        request.addStringParam("page", page);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取用户粉丝列表
     */
    public BaseRequest<RespFans> getFans(EchoBaeApiCallback<RespFans> pCallback, String id, int page) {
        String url = serverUrlApi() + "/user/fans-list";
        // Mirrors getAttentions field for field; only the path differs.
        BaseRequest<RespFans> request = new BaseRequest<RespFans>(1, url, pCallback, RespFans.class);
        request.addStringParam("id", id);
        request.addStringParam("page", page);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * 获取用户视频
     */
    public BaseRequest<RespUserVideo> getUserVideo(EchoBaeApiCallback<RespUserVideo> pCallback, String user_id, String order, int page, int limit) {
        String url = serverUrlApi() + "/user/mv";
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("order", order);
        params.put("page", page);
        params.put("limit", limit);
        BaseRequest<RespUserVideo> request = new BaseRequest<RespUserVideo>(0, url, pCallback, RespUserVideo.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }

    /************************* mine *************************/

    /**
     * 获取用户 声音 视频 书单
     */
    public BaseRequest<RespFeed> getUserFeed(EchoBaeApiCallback<RespFeed> pCallback, int page, String user_id) {
        String url = serverUrlApi() + "/feed/mine";
        // page is put before user_id, and both go out as query parameters.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("user_id", user_id);
        BaseRequest<RespFeed> request = new BaseRequest<RespFeed>(0, url, pCallback, RespFeed.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;
    }


    /****************** mePresenter ******************/

    /**
     * 更换 手机号
     *
     * @param step      1 验证旧手机 2 注册新手机
     */
    public BaseRequest changePhone(EchoBaeApiCallback<BaseResponse> pCallback,
                                                               int step, String old_phone, String old_code, String new_phone, String new_code) {
        // Returns a raw BaseRequest. step is always sent, and each phone or code field is added
        // only when it is not null. For example, step 1 with old_phone and old_code set and both
        // new values null sends just step, old_phone and old_code.
        String url = serverUrlApi() + "/user/change-phone";
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, pCallback, BaseRespone2.class);
        request.addStringParam("step", step);
        if (old_phone != null) request.addStringParam("old_phone", old_phone);
        if (old_code != null) request.addStringParam("old_code", old_code);
        if (new_phone != null) request.addStringParam("new_phone", new_phone);
        if (new_code != null) request.addStringParam("new_code", new_code);
        RequestUtils.add(request, getTag());
        return request;
    }

    /**
     * Two int values, 6 and 7; getUserLikeList sends its type argument unchanged, so a caller can
     * pass one of these there.
     */
    static final public int TYPE_ACTIVITY = 6, TYPE_TOPIC = 7;

    public BaseRequest<RespUserLikeList> getUserLikeList(EchoBaeApiCallback<RespUserLikeList> pCallback, int type,
                                                         int page) {
        // type and page are sent as query parameters with no check of their values.
        String url = serverUrlApi() + "/user/like-list";
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        BaseRequest<RespUserLikeList> request = new BaseRequest<RespUserLikeList>(0, url, pCallback, RespUserLikeList.class);
        request.setGetParams(params);
        RequestUtils.add(request, getTag());
        return request;

    }
}
