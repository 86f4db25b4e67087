/*
 * Supplies friends from FriendManager's observed list rather than a direct request, so it needs no
 * network.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.manager.FriendManager;

import java.util.List;

import rx.Observable;

public class SelectFriendPresenter extends ListPresenter<SelectFriendActivity, List<MFriend>> {
    @Override
    public Observable<List<MFriend>> loadData() {
        // Each emission of the observed list becomes its result's data list.
        return FriendManager.getInstance().observeFriendList().asObservable().map(respFriendList -> respFriendList.getResult().getData());
    }

    @Override
    protected boolean needNetwork() {
        return false;
    }
}
