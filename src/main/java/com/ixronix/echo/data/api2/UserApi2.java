/*
 * Builds the user-profile and social HTTP requests. Each method builds a BaseRequest for one path
 * under the base URL and attaches its arguments either as query parameters (code 0, through a
 * SignedParams set) or as form fields (code 1, through addFormParam). It then registers the
 * request with RequestManager under this client's tag and returns it, while parsed results reach
 * the listener. The three same-like methods share one path and differ only in which arguments they
 * send. getUserCoins is the exception: it hands its path to the inherited get helper.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespFans;
import com.ixronix.echo.data.model2.account.RespSameLike;
import com.ixronix.echo.data.model2.account.RespUser;
import com.ixronix.echo.data.model2.account.RespUserCoins;
import com.ixronix.echo.data.model2.account.RespUserSound;
import com.ixronix.echo.data.model2.account.RespUserVideo;
import com.ixronix.echo.data.model2.feed.RespBarcode;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.user.RespUserLikeList;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

public class UserApi2 extends ApiClient {
    public static final int USER_A_TYPE = 6;
    public static final int USER_B_TYPE = 7;
    /**
     * Path constants. Each is appended to getBaseUrl() by the method that uses it, except
     * USER_COINS_PATH, which is passed to get on its own.
     */
    private static final String USER_MORE_LIST_PATH = "/user/follow-list";
    private static final String USER_FANS_LIST_PATH = "/user/fans-list";
    private static final String USER_INFO_PATH = "/user/info";
    private static final String USER_CHANGE_PHONE_PATH = "/user/change-phone";
    private static final String USER_MV_PATH = "/user/mv";
    private static final String USER_LIKE_LIST_PATH = "/user/like-list";
    private static final String USER_COINS_PATH = "/user/coins";
    private static final String USER_REPORT_PATH = "/user/report";
    private static final String USER_SAME_LIKE_LIST_PATH = "/user/same-like-list";
    private static final String USER_BARCODE_PATH = "/user/qr-code";

    public UserApi2(String baseUrl) {
        super(baseUrl);
    }

    public BaseRequest<RespUser> getUserInfo(ResponseListener<RespUser> listener, String userId) {
        // Looks up one user, with the id sent as the query parameter user_id.
        SignedParams params = new SignedParams();
        params.add("user_id", userId);

        BaseRequest<RespUser> request = new BaseRequest<RespUser>(0, getBaseUrl() + USER_INFO_PATH
                , listener, RespUser.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespUserSound> getUserSounds(ResponseListener<RespUserSound> listener, String userId,
            String order, int page, int limit) {
        // order, page and limit are sent exactly as given, with no bounds or format check here.
        SignedParams params = new SignedParams();
        params.add("user_id", userId);
        params.add("order", order);
        params.add("page", page);
        params.add("limit", limit);

        BaseRequest<RespUserSound> request = new BaseRequest<RespUserSound>(0, getBaseUrl() + "/user/sound"
                , listener, RespUserSound.class);
        request.setQueryParams(params);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespFans> getFollowList(ResponseListener<RespFans> listener, String id, int page) {
        // The user id is posted under the name id, together with page; no limit is sent.
        BaseRequest<RespFans> request = new BaseRequest<RespFans>(1, getBaseUrl() + USER_MORE_LIST_PATH
                , listener, RespFans.class);
        request.addFormParam("id", id);
        request.addFormParam("page", page);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespFans> getFansList(ResponseListener<RespFans> listener, String id, int page) {
        // Same shape as getFollowList; only the path differs.
        BaseRequest<RespFans> request = new BaseRequest<RespFans>(1, getBaseUrl() + USER_FANS_LIST_PATH
                , listener, RespFans.class);
        request.addFormParam("id", id);
        request.addFormParam("page", page);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespUserVideo> getUserVideos(ResponseListener<RespUserVideo> listener, String userId, String order
            , int page, int limit) {
        // Video counterpart of getUserSounds, sending identical query parameters to USER_MV_PATH.
        SignedParams params = new SignedParams();
        params.add("user_id", userId);
        params.add("order", order);
        params.add("page", page);
        params.add("limit", limit);

        BaseRequest<RespUserVideo> request = new BaseRequest<RespUserVideo>(0, getBaseUrl() + USER_MV_PATH
                , listener, RespUserVideo.class);
        request.setQueryParams(params);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespFeed> getMineFeed(ResponseListener<RespFeed> listener, int page
            , String userId) {
        // Takes page before userId, unlike the other user methods, which take the id first; both
        // go out as query parameters.
        SignedParams params = new SignedParams();
        params.add("page", page);
        params.add("user_id", userId);

        BaseRequest<RespFeed> request = new BaseRequest<RespFeed>(0, getBaseUrl() + "/feed/mine", listener, RespFeed.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest changePhone(ResponseListener<BaseResponse> listener, int step, String oldPhone
            , String oldCode, String newPhone, String newCode) {
        // Multi-step phone change. step is always sent, and each of the four phone and code fields
        // is added only when it is non-null. A step that needs only the old phone and code
        // therefore passes null for the new ones, and those fields are left out entirely rather
        // than sent empty.
        String url = getBaseUrl() + USER_CHANGE_PHONE_PATH;
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, listener, BaseResponse.class);
        request.addFormParam("step", step);
        if (oldPhone != null) {
            request.addFormParam("old_phone", oldPhone);
        }
        if (oldCode != null) {
            request.addFormParam("old_code", oldCode);
        }
        if (newPhone != null) {
            request.addFormParam("new_phone", newPhone);
        }
        if (newCode != null) {
            request.addFormParam("new_code", newCode);
        }
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespUserLikeList> getLikeList(ResponseListener<RespUserLikeList> listener, int type, int page
            , String userId) {
        // type, page and user_id are query parameters, and type is passed through unchanged.
        SignedParams params = new SignedParams();
        params.add("type", type);
        params.add("page", page);
        params.add("user_id", userId);

        BaseRequest<RespUserLikeList> request = new BaseRequest<RespUserLikeList>(0
                , getBaseUrl() + USER_LIKE_LIST_PATH, listener, RespUserLikeList.class);
        request.setQueryParams(params);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest getUserCoins(ResponseListener<RespUserCoins> listener) {
        // Unlike every other method, this passes only the relative path and an empty SignedParams
        // set to the inherited get helper, and returns whatever that helper builds.
        return get(listener, RespUserCoins.class, USER_COINS_PATH, new SignedParams());
    }

    public BaseRequest reportUser(ResponseListener<BaseResponse> listener, String userId, String types) {
        String url = getBaseUrl() + USER_REPORT_PATH;
        // The reported user goes out under report_user_id, and types is sent as one string exactly
        // as given.
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(1, url, listener, BaseResponse.class);
        request.addFormParam("report_user_id", userId);
        request.addFormParam("types", types);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespSameLike> getSameLikeListByUsers(ResponseListener<RespSameLike> listener, int userA
            , int userB, int page, int limit) {
        // The fullest of the three same-like queries: both user ids as ints, plus page and limit.
        SignedParams params = new SignedParams();
        params.add("user_a", userA);
        params.add("user_b", userB);
        params.add("page", page);
        params.add("limit", limit);

        BaseRequest<RespSameLike> request = new BaseRequest<RespSameLike>(0
                , getBaseUrl() + USER_SAME_LIKE_LIST_PATH, listener, RespSameLike.class);
        request.setQueryParams(params);

        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespSameLike> getSameLikePage(ResponseListener<RespSameLike> listener, int userB, int page, int limit) {
        // Leaves out user_a but keeps paging, so only user_b, page and limit reach the same path.
        SignedParams params = new SignedParams();
        params.add("user_b", userB);
        params.add("page", page);
        params.add("limit", limit);

        BaseRequest<RespSameLike> request = new BaseRequest<RespSameLike>(0
                , getBaseUrl() + USER_SAME_LIKE_LIST_PATH, listener, RespSameLike.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespSameLike> getSameLikeByUserB(ResponseListener<RespSameLike> listener, String userB) {
        // Sends only user_b, taken here as a String, with no paging fields at all.
        SignedParams params = new SignedParams();
        params.add("user_b", userB);

        BaseRequest<RespSameLike> request = new BaseRequest<RespSameLike>(0
                , getBaseUrl() + USER_SAME_LIKE_LIST_PATH, listener, RespSameLike.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    public BaseRequest<RespBarcode> getQrCode(ResponseListener<RespBarcode> listener, String user_id) {
        // Requests the code for user_id through a code 0 request with one query parameter.
        SignedParams params = new SignedParams();
        params.add("user_id", user_id);

        BaseRequest<RespBarcode> request = new BaseRequest<RespBarcode>(0
                , getBaseUrl() + USER_BARCODE_PATH, listener, RespBarcode.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }
}
