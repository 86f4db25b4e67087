/*
 * Holds a friendship-status reply as three public fields with defaults 0, 0 and null. It
 * implements IKeepProguard rather than extending BaseModel.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.IKeepProguard;

public class MFriendStatus implements IKeepProguard {
    /**
     * 1表示已是好友，0表示还不是好友
     */
    public int friend_status = 0;
    /**
     * 1在已登录情况下表示当前用户发出了好友请求，0表示未发出好友请求
     */
    public int is_request = 0;
    /**
     * 登录成功返回的用户昵称，未登录返回空
     */
    public String msg;
}
