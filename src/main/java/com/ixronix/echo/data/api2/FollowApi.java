package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespFans;
import com.ixronix.echo.utils.SignedParams;

/**
 * Follow a user and page through a user's fans and followed users; the lists are UserApi2's.
 */
public class FollowApi extends UserApi2 {

    public FollowApi(String tag) {
        super(tag);
    }

    /**
     * type is the follow action sent to /user/follow (as AccountApi.followUser sends it).
     */
    public BaseRequest<BaseResponse> follow(ResponseListener listener, int type, String userId) {
        SignedParams params = new SignedParams();
        params.add("follow_user_id", userId);
        params.add("type", type);
        return post(listener, BaseResponse.class, "/user/follow", params);
    }

    public BaseRequest<RespFans> getFans(ResponseListener<RespFans> listener, String userId, int page) {
        return getFansList(listener, userId, page);
    }

    public BaseRequest<RespFans> getAttentions(ResponseListener<RespFans> listener, String userId, int page) {
        return getFollowList(listener, userId, page);
    }
}
