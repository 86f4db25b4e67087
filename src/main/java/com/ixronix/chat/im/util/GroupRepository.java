/*
 * Loads group info and member aliases from the local database first and from the network only as a
 * fallback. Each public getter concatenates a database observable with a network observable and
 * takes the first item emitted, so a database hit means the request is never sent. Aliases fetched
 * from the network are written back to the alias table, while fetched group info is returned
 * without being stored here. Both getters finish by composing RxUtils.observeIoToMain.
 */
package com.ixronix.chat.im.util;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.db.AliasDbHelper;
import com.ixronix.echo.db.GroupDbHelper;
import com.ixronix.echo.gdmodel.IMAlias;
import com.ixronix.echo.gdmodel.IMGroup;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class GroupRepository {

    public static Observable<GroupInfo> getGroupInfo2(String groupId) {

        // concat subscribes to the network source only after the database source completes without
        // emitting; first() keeps a single item and signals NoSuchElementException if neither
        // source emits.
        return Observable.concat(
                loadGroupInfoFromDb(groupId),
                fetchGroupInfoFromNet(groupId)
        ).first()
                .compose(RxUtils.<GroupInfo>observeIoToMain());

    }

    public static Observable<GroupInfo> fetchGroupInfoFromNet(String groupId) {
        return RetrofitApi.create2(ApiGroup.class)
                .getGroupInfo(groupId)
                .map(new Func1<RespGroupInfo, GroupInfo>() {
                    @Override
                    public GroupInfo call(RespGroupInfo respGroupInfo) {
                        // Only the result inside the response wrapper reaches subscribers.
                        return respGroupInfo.getResult();

                    }
                })
                .compose(RxFunctions.<GroupInfo>applyNetSchedulers());
    }

    public static Observable<GroupInfo> loadGroupInfoFromDb(final String groupId) {
        return Observable.create(new Observable.OnSubscribe<GroupInfo>() {
            @Override
            public void call(Subscriber<? super GroupInfo> subscriber) {
                IMGroup imGroup = GroupDbHelper.getInstance().getItem(groupId);
                if (imGroup != null) {
                    GroupInfo groupInfo = ChatUtils.createGroupInfo(imGroup);
                    // No onCompleted follows a hit, because first() unsubscribes after this item
                    // and the network source is never subscribed.
                    subscriber.onNext(groupInfo);
                } else {
                    // Completing empty is what lets concat move on to the network fetch.
                    subscriber.onCompleted();
                }

            }
        })
                .compose(RxFunctions.<GroupInfo>applyNetSchedulers());
    }

    public static Observable<IMAlias> getAlias2(final String groupId, final String memberId) {
        return Observable.concat(
                loadAliasFromDb(groupId, memberId),
                fetchAliasFromNet(groupId, memberId))
                .first()
                .compose(RxUtils.<IMAlias>observeIoToMain());
    }

    public static Observable<IMAlias> loadAliasFromDb(final String groupId, final String memberId) {
        return Observable.create(new Observable.OnSubscribe<IMAlias>() {
            @Override
            public void call(Subscriber<? super IMAlias> subscriber) {

                IMAlias alias = AliasDbHelper.getInstance()
                        .getAlias(groupId, memberId);
                if (alias != null) {
                    // As with group info, emitting without completing is enough, because first()
                    // ends the chain here.
                    subscriber.onNext(alias);
                } else {
                   // An empty completion makes getAlias2 fall through to fetchAliasFromNet.
                   subscriber.onCompleted();
                }
            }
        });
    }

    public static Observable<IMAlias> fetchAliasFromNet(final String groupId, final String memberId) {
        return RetrofitApi.create2(ApiGroup.class)
                .getMemberInfo(groupId, memberId)
                .map(new Func1<BaseResponse<GroupMember>, IMAlias>() {
                    @Override
                    public IMAlias call(BaseResponse<GroupMember> response) {
                        IMAlias alias = AliasUtils.toAlias(response.getResult());
                        // Caching the alias lets the next getAlias2 call be served by
                        // loadAliasFromDb; since this runs inside map, an exception thrown while
                        // saving becomes an error on the stream.
                        AliasDbHelper.getInstance().saveOrUpdate(alias);
                        return alias;
                    }
                });
    }


}
