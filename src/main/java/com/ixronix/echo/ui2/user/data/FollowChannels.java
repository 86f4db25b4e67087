/*
 * User-scoped MChannel list that wraps a ListData page of channels and records a user id alongside
 * it.
 */
package com.ixronix.echo.ui2.user.data;

import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.user.ListData;

public class FollowChannels extends UserListData<MChannel> {
    public FollowChannels() {
    }

    public FollowChannels(ListData<MChannel> listData, String userId) {
        super(listData, userId);
    }
}
