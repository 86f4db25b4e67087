package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.ui2.user.UserFollowedChannelsFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Loads the channels a user follows, one page per call. Each response holds wrapper entries, and
 * every wrapper is unwrapped to its channel. Entries that are null or have no channel are dropped.
 * A null result or an empty data list gives a null page instead of an empty list.
 */
public class UserFollowedChannelsPresenter extends ListPresenter<UserFollowedChannelsFragment, List<MChannel>> {
    private String mUserId;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public Observable<List<MChannel>> loadData() {
        return RetrofitApi.create2(ApiChannel.class).getUserFollowedChannels(mUserId, mRequestResponseManager.getPage())
                .map(list -> {
                    if (list.getResult() != null) {
                        List<MLikeChannel> data = list.getResult().getData();
                        if (CollectionUtils.isNotEmpty(data)) {
                            // For example, three wrappers where the second has a null channel give
                            // a list of two channels, in the original order.
                            List<MChannel> channels = new ArrayList<>();
                            for (MLikeChannel channel : data) {
                                if (channel != null && channel.getChannel() != null) {
                                    channels.add(channel.getChannel());
                                }
                            }
                            // This list can be empty even when data was not, if every entry was
                            // dropped.
                            return channels;
                        }
                    }
                    return null;
                })
                .compose(RxFunctions.applyNetSchedulers());
    }
}
