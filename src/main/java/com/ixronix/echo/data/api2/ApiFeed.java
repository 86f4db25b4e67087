package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.feed.ReqFeedUsers;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;

/**
 * Feed calls (the EchoApi2 form of FeedApi's): delete, like and the users who liked.
 */
public class ApiFeed extends EchoApi2 {

    public ApiFeed(String tag) {
        super(tag);
    }

    public BaseRequest delete(EchoBaeApiCallback callback, String activityId, String activityUserId) {
        return apiPost(callback, RespList.class, "/feed/delete",
                RequestParams.create("activity_id", activityId, "activity_user_id", activityUserId));
    }

    /**
     * isLike is the state to set: 1 likes the feed, 0 takes the like back.
     */
    public BaseRequest like(EchoBaeApiCallback callback, int activityId, String activityUserId, int isLike) {
        return apiPost(callback, RespFeed.class, "/feed/like",
                RequestParams.create("activity_id", activityId, "activity_user_id", activityUserId, "is_like", isLike));
    }

    public BaseRequest getFeedLikeUsers(EchoBaeApiCallback callback, int activityId, int page) {
        return apiPost(callback, ReqFeedUsers.class, "/feed/like-users",
                RequestParams.create("activity_id", activityId, "page", page));
    }
}
