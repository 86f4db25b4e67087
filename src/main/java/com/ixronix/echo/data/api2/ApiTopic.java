package com.ixronix.echo.data.api2;

import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;

/**
 * Liking a topic (EchoApi2 form of TopicApi.likeTopic).
 */
public class ApiTopic extends EchoApi2 {

    public ApiTopic(String tag) {
        super(tag);
    }

    /**
     * isLike is the state to set: 1 likes the topic, 0 takes the like back.
     */
    public BaseRequest like(EchoBaeApiCallback callback, String topicId, int isLike) {
        return apiPost(callback, BaseResponse.class, "/topic/like", RequestParams.create("topic_id", topicId, "is_like", isLike));
    }
}
