/*
 * Builds and queues the requests for the feed endpoints: feed listing, comments, relays, likes,
 * deletes, composing, sharing and feed settings. Each method returns the request it created. Most
 * methods build a BaseRequest with method code 1, attach fields with addParam and hand it to
 * RequestManager.addRequest under the tag from getTag(). The rest fill a SignedParams and delegate
 * to the inherited get or post helper with a bare path. Several of the hand-built requests also
 * set requestTag2 to DEFAULT_FLAG. The class holds no state beyond what the constructor passes to
 * ApiClient.
 */
package com.ixronix.echo.data.api2;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.RespInt;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.feed.ReqFeedUsers;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.feed.RespFeedComment;
import com.ixronix.echo.data.model2.feed.RespFeedGuide;
import com.ixronix.echo.data.model2.feed.RespFeedInfo;
import com.ixronix.echo.data.model2.feed.RespFeedRemind;
import com.ixronix.echo.data.model2.feed.RespFeedSetting;
import com.ixronix.echo.data.model2.feed.RespFollowReclist;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class FeedApi extends ApiClient {

    /**
     * These bare paths go to the inherited helpers; unlike the hand-built URLs in this class, they
     * are not prefixed with getBaseUrl().
     */
    private static final String     FEED_SETTING_PATH        = "/feed/setting";
    private static final String     FEED_UPDATE_SETTING_PATH = "/feed/update-setting";
    /**
     * Set as requestTag2 on the feed list, more-comment, relay, comment, like, info, remind and
     * follow-rec list requests; the delete, guide, like-users, compose, remove-box and ignore
     * requests do not set it.
     */
    public static final  String DEFAULT_FLAG = "1";


    public FeedApi(String baseUrl) {
        super(baseUrl);
    }



    /**
     * Requests one page of the user feed; the page size is fixed at 10 and feed_version at 1, so
     * only page and origin vary per call.
     */
    public BaseRequest<RespFeed> getFeedList(ResponseListener<RespFeed> listener,int page,int origin){
        String url = getBaseUrl()+"/user/feed";
        BaseRequest<RespFeed> request = new BaseRequest<>(1,url,listener,RespFeed.class);
        request.addParam("page",page);
        request.addParam("limit",10);
        request.addParam("origin",origin);
        request.addParam("feed_version",1);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * 拉取回复列表分页
     *
     * @param callback    回调
     * @param page        页码
     * @param activity_id feed活动id
     */
    public BaseRequest<RespFeedComment> getMoreComments(ResponseListener<RespFeedComment> callback, int page,
                                                        int activity_id) {
        String url = getBaseUrl()+"/feed/more-comment";
        BaseRequest<RespFeedComment> request = new BaseRequest<>(1,url,callback,RespFeedComment.class);
        request.addParam("page",page);
        request.addParam("activity_id",activity_id);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    public BaseRequest<RespFeed> relayFeed(ResponseListener<RespFeed> listener, String sound_id,String activity_id,String content,int origin_activity_id) {
        String url = getBaseUrl()+"/player/relay";
        BaseRequest<RespFeed> request = new BaseRequest<>(1,url,listener,RespFeed.class);
        // sound_id is left out entirely when null, while activity_id, content and
        // origin_activity_id are always added as given.
        if(sound_id != null ){
            request.addParam("sound_id",sound_id);
        }
        request.addParam("activity_id",activity_id);
        request.addParam("content",content);
        request.addParam("origin_activity_id",origin_activity_id);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }
    /**
     * The reply is parsed as RespComment, the same model the bullet endpoint in LiveApi2 returns.
     */
    public BaseRequest<RespComment> postFeedComment(ResponseListener<RespComment> listener, int activity_id,String activity_user_id,String content) {
        String url = getBaseUrl()+"/feed/comment";
        BaseRequest<RespComment> request = new BaseRequest<>(1,url,listener,RespComment.class);
        request.addParam("activity_id",activity_id);
        request.addParam("activity_user_id",activity_user_id);
        request.addParam("content",content);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * is_like is sent exactly as passed, with no check on its value, so the caller decides between
     * like and unlike.
     */
    public BaseRequest<RespFeed> likeFeed(ResponseListener<RespFeed> listener,int activity_id,String activity_user_id, int is_like) {
        String url = getBaseUrl()+"/feed/like";
        BaseRequest<RespFeed> request = new BaseRequest<>(1,url,listener,RespFeed.class);
        request.addParam("activity_id",activity_id);
        request.addParam("activity_user_id",activity_user_id);
        request.addParam("is_like",is_like);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    public BaseRequest<RespFeedInfo> getFeedInfo(ResponseListener<RespFeedInfo> listener,int activity_id,String hotComment) {
        String url = getBaseUrl()+"/feed/info";
        BaseRequest<RespFeedInfo> request = new BaseRequest<>(1,url,listener,RespFeedInfo.class);
        request.addParam("activity_id",activity_id);
        // TextUtils.isEmpty is true for both null and "", so hot is sent only for non-empty text;
        // otherwise activity_id is the only field.
        if(!TextUtils.isEmpty(hotComment)) {
            request.addParam("hot", hotComment);
        }
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * feed提醒
     */
    public BaseRequest<RespFeedRemind> getFeedRemind(ResponseListener<RespFeedRemind> listener) {
        String url = getBaseUrl()+"/feed/remind";
        BaseRequest<RespFeedRemind> request = new BaseRequest<>(1,url,listener,RespFeedRemind.class);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * Raw types are used here: the listener is unchecked and the body is parsed as RespList.
     */
    public BaseRequest deleteFeed(ResponseListener listener,String activity_id, String activity_user_id) {
        String url = getBaseUrl()+"/feed/delete";
        BaseRequest request = new BaseRequest<>(1,url,listener,RespList.class);
        request.addParam("activity_id",activity_id);
        request.addParam("activity_user_id",activity_user_id);
        RequestManager.addRequest(request,getTag());
        return request;
    }


    /**
     * All four ids are sent as given; no null checks are made before they are added.
     */
    public BaseRequest deleteFeedComment(ResponseListener listener,String activity_id, String activity_user_id,String comment_id,String comment_user_id) {
        String url = getBaseUrl()+"/feed/delete-comment";
        BaseRequest request = new BaseRequest<>(1,url,listener,RespList.class);
        request.addParam("activity_id",activity_id);
        request.addParam("activity_user_id",activity_user_id);
        request.addParam("comment_id",comment_id);
        request.addParam("comment_user_id",comment_user_id);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * This request takes no parameters; the guide is fetched with the bare request.
     */
    public BaseRequest getFeedGuide(ResponseListener<RespFeedGuide> listener) {
        String url = getBaseUrl()+"/feed/guide";
        BaseRequest<RespFeedGuide> request = new BaseRequest<>(1,url,listener,RespFeedGuide.class);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * Paging is by page alone; unlike getFeedList, no limit is sent.
     */
    public BaseRequest getLikeUsers(ResponseListener<ReqFeedUsers> listener, int activity_id,int page) {
        String url = getBaseUrl()+"/feed/like-users";
        BaseRequest<ReqFeedUsers> request = new BaseRequest<>(1,url,listener,ReqFeedUsers.class);
        request.addParam("activity_id",activity_id);
        request.addParam("page",page);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * All five fields are added unconditionally, so unused media slots such as mv_id reach
     * addParam with whatever the caller passed, null included.
     */
    public BaseRequest composeFeed(ResponseListener<BaseResponse> listener,String content,String image_url,
                                   String sound_id,String mv_id,int is_share) {
        String url = getBaseUrl()+"/feed/compose";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1,url,listener,BaseResponse.class);
        request.addParam("content",content);
        request.addParam("image_url",image_url);
        request.addParam("sound_id",sound_id);
        request.addParam("mv_id",mv_id);
        request.addParam("is_share",is_share);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    public BaseRequest removeFeedBox(ResponseListener<BaseResponse> listener,int type,String sound_id,String invited_user_id) {
        String url = getBaseUrl()+"/feed/remove-box";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1,url,listener,BaseResponse.class);
        request.addParam("type",type);
        // Only type is always sent; sound_id and invited_user_id are each added only when
        // non-null, so a call with both null sends the single field type.
        if(sound_id!=null) {
            request.addParam("sound_id", sound_id);
        }
        if(invited_user_id!=null) {
            request.addParam("invited_user_id", invited_user_id);
        }
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * This uses the signed-parameter path: activity_id and page go into SignedParams, and the
     * inherited get helper builds the request for /feed/relays.
     */
    public BaseRequest<RespFeedComment> getFeedRelays(ResponseListener<RespFeedComment> listener, int activity_id, int page) {
        SignedParams params = new SignedParams();
        params.add("activity_id", activity_id);
        params.add("page", page);
        return get(listener, RespFeedComment.class, "/feed/relays", params);
    }

    public BaseRequest<RespFollowReclist> getFollowRecList(ResponseListener<RespFollowReclist> listener){
        String url = getBaseUrl()+"/follow-rec/list";
        BaseRequest<RespFollowReclist> request = new BaseRequest<>(1,url,listener,RespFollowReclist.class);
        request.setRequestTag2(DEFAULT_FLAG);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    public BaseRequest ignoreFollowRec(ResponseListener<BaseResponse> listener,String id,int type) {
        String url = getBaseUrl()+"/follow-rec/ignore";
        BaseRequest<BaseResponse> request = new BaseRequest<>(1,url,listener,BaseResponse.class);
        request.addParam("type",type);
        request.addParam("id",id);
        RequestManager.addRequest(request,getTag());
        return request;
    }

    /**
     * event_id and content are both always added and sent through the signed post helper.
     */
    public BaseRequest postEventFeed(ResponseListener<BaseResponse> listener, String event_id,String content) {
        SignedParams params = new SignedParams();
        params.add("event_id", event_id);
        params.add("content", content);
        return post(listener, BaseResponse.class, "/event/feed", params);
    }

    /**
     * 分享到feed
     *
     * @param type      种类
     * @param type_id   类型id
     * @param content   内容
     * @param image_url 图片
     */
    public BaseRequest shareFeed(ResponseListener<BaseResponse> listener, String type, String type_id, String content, String image_url) {
        SignedParams params = new SignedParams();
        params.add("type", type);
        // The type_id argument is sent under the key obj_id, not type_id.
        params.add("obj_id", type_id);
        params.add("content", content);

        // image_url_str is sent only for non-empty text, so a null or "" image leaves the key out.
        if (!TextUtils.isEmpty(image_url)) {
            params.add("image_url_str", image_url);
        }

        return post(listener, BaseResponse.class, "/feed/share", params);
    }

    public BaseRequest getFeedSetting(ResponseListener<RespFeedSetting> listener) {
        // An empty SignedParams is passed rather than null, so the helper always receives a
        // parameter object.
        return get(listener, RespFeedSetting.class, FEED_SETTING_PATH, new SignedParams());
    }

    public BaseRequest updateFeedSetting(ResponseListener<RespInt> listener, int type) {
        SignedParams params = new SignedParams();
        // type is the only field sent, and the reply is read as RespInt.
        params.add("type", type);
        return post(listener, RespInt.class, FEED_UPDATE_SETTING_PATH, params);
    }

}
