/*
 * Holds joined-friend lists per source (mobile, sina and wechat), with getWeibo returning the same
 * list as getSina. No method here writes the lists, so they stay null until filled from outside.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MJoinFriendList extends BaseModel {

    private List<MDiscoverFriend> mobile;

    public List<MDiscoverFriend> getMobile() {
        return mobile;
    }

    public List<MDiscoverFriend> getWeibo() {
        return sina;
    }

    public List<MDiscoverFriend> getSina() {
        return sina;
    }

    public List<MDiscoverFriend> getWechat() {
        return wechat;
    }

    private List<MDiscoverFriend> sina;
    private List<MDiscoverFriend> wechat;

}
