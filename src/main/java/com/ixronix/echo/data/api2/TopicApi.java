package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.discovery.RespDiscovery;
import com.ixronix.echo.data.model2.topic.RespTopic;
import com.ixronix.echo.data.model2.topic.RespTopics;
import com.ixronix.echo.utils.SignedParams;

/**
 * Topic list, liking a topic and the hot discovery page.
 */
public class TopicApi extends ApiClient {

    public TopicApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespTopics> getTopicList(ResponseListener listener, int page, int limit) {
        return get(listener, RespTopics.class, "/topic/list", SignedParams.of("page", page, "limit", limit));
    }

    /**
     * The topic list of one kind (type), as the home page shows it.
     */
    public BaseRequest<RespTopics> getTopics(ResponseListener listener, int page, int limit, int type) {
        return get(listener, RespTopics.class, "/topic/list",
                SignedParams.of("page", page, "limit", limit, "type", type));
    }

    /**
     * One topic by its id (the topic detail page, when only the id is known).
     */
    public BaseRequest<RespTopic> getTopicInfo(ResponseListener<RespTopic> listener, String topicId) {
        return get(listener, RespTopic.class, "/topic/info", SignedParams.of("topic_id", topicId));
    }

    /**
     * is_like 1 likes the topic, 0 takes the like back.
     */
    public BaseRequest<BaseResponse> likeTopic(ResponseListener<BaseResponse> listener, String topicId, int isLike) {
        return post(listener, BaseResponse.class, "/topic/like", SignedParams.of("topic_id", topicId, "is_like", isLike));
    }

    public BaseRequest<RespDiscovery> getHotDiscovery(ResponseListener listener) {
        return get(listener, RespDiscovery.class, "/discovery/hot", null);
    }
}
