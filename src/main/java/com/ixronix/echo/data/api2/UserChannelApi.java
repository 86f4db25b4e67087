package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.channel.RespChannelList;

/**
 * The channels the user follows and the recommended ones (ChannelApi's calls under their earlier
 * names).
 */
public class UserChannelApi extends ChannelApi {

    public UserChannelApi(String tag) {
        super(tag);
    }

    public BaseRequest<RespChannelList> getLikeChannel(TypedResponseListener listener, int page) {
        return getFollowedChannels((ResponseListener) listener, page);
    }

    public BaseRequest getChannelRecommend(TypedResponseListener listener) {
        return getRecommendedChannels((ResponseListener) listener);
    }
}
