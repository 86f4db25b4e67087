/*
 * Drives the friend list. loadData asks FriendManager to load friends and returns an empty stream,
 * while a single long-lived subscription to FriendManager's friend-list stream hands each result
 * to the fragment as page 1. onRefresh creates that subscription before loading starts.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.data.model2.friend.RespFriendList;
import com.ixronix.echo.manager.FriendManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoMyFriendPresenter extends ListPresenter<EchoMyFriendFragment, List> {

    private boolean isInit;

    @Override
    protected boolean needNetwork() {
        return false;
    }

    @Override
    public Observable<List> loadData() {
        hideProgress();
        FriendManager.getInstance().loadFriends();
        return Observable.empty();
    }

    @Override
    public void onRefresh() {
        initSubscript();
        super.onRefresh();
    }

    private void initSubscript() {
        // The flag keeps one subscription across refreshes; without it, each refresh would add
        // another subscription, and every friend-list emission would call setData once per
        // refresh.
        if (isInit) return;
        isInit = true;
        // switchMap re-subscribes to the friend list for each view emitted and drops the previous
        // inner subscription.
        add(view().switchMap(new Func1<EchoMyFriendFragment, Observable<RespFriendList>>() {
            @Override
            public Observable<RespFriendList> call(EchoMyFriendFragment echoMyFriendFragment) {
                return FriendManager.getInstance().observeFriendList();
            }
        }).map(new Func1<RespFriendList, List>() {
            @Override
            public List call(RespFriendList respFriendList) {
                final EchoResult<MFriend> result = respFriendList.getResult();
                List list = result.getData();
                // A null data list becomes an empty list, so setData never receives null from
                // here.
                if (null == list) {
                    list = new ArrayList<>();
                }
                return list;
            }
        }).subscribe(new Action1<List>() {
            @Override
            public void call(List src) {
                setData(1, src);
            }
        }));
    }
}
