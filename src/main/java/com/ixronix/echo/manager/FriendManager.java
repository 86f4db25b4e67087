/*
 * Keeps the current account's friend list in memory and publishes it through a BehaviorSubject, so
 * each subscriber first gets the latest list and then every update. loadFriends fetches from
 * ApiFriend with the cached version when the network is up, and otherwise reads the last response
 * saved in ACache. Each accepted response is cached again and indexed by user id into
 * friendsByUserId. Its users are saved through UserDbHelper before the response is published.
 * EventBus events reload the list after an accepted friend application or remove a deleted friend
 * in place.
 */
package com.ixronix.echo.manager;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.ACache;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ConfigStore;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.data.model2.friend.RespFriendList;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.db.GroupDbHelper;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.gdmodel.IMGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * 好友列表的数据管理器
 */
public class FriendManager extends LiveGroupTracker {
    /**
     * Both cache keys get ConfigStore's key appended, so each account has its own cached list and
     * version.
     */
    public static final String FRIEND_CACHE_KEY = "KEY_FRIEND_CACHE";
    private static final String FRIEND_CACHE_VERSION_KEY = "KEY_FRIEND_CACHE_VERSION";
    /**
     * Replays the last published response to each new subscriber; only onNext is ever called on
     * it, so subscribers stay attached across reloads.
     */
    private BehaviorSubject<RespFriendList> responseSubject;
    public RespFriendList response;
    /**
     * Rebuilt by updateFriends on every load, delete and status change; only friends with a user
     * id are present.
     */
    public Map<String, MFriend> friendsByUserId;
    public static volatile FriendManager instance;
    /**
     * Stops overlapping loads; cleared on the first emission, on delivery and on error.
     */
    boolean loading;

    /**
     * Double-checked locking; instance is volatile, so other threads see a fully built manager.
     */
    public static FriendManager getInstance() {
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new FriendManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor registers with EventBus and starts the first load, so the first getInstance
     * call already triggers a network or cache read.
     */
    private FriendManager() {
        responseSubject = BehaviorSubject.create();
        friendsByUserId = new HashMap<>();
        EventBus.getDefault().register(this);
        loadFriends();
    }

    public Observable<RespFriendList> loadFriends() {
        // Returns null instead of a stream while a load is running or when ConfigStore is not
        // enabled; use observeFriendList for the stream.
        if (loading) {
            return null;
        }
        if (!ConfigStore.getInstance().isEnabled()) {
            return null;
        }
        loading = true;
        // When offline, the cached response is replayed; with no cache or a parse failure it is
        // null, which the filter below drops.
        Observable<RespFriendList> observable = NetworkUtils.isNetworkAvailable() ? RetrofitApi.create2(ApiFriend.class).getFriendList(getCachedVersion()) : loadFromCache();
        observable.compose(RxUtils.observeIoToMain())
                .filter(list -> {
                    // Cleared for any emission, null included, so a missing cache still lets the
                    // next load start.
                    loading = false;
                    return list != null;
                })
                .map(new Func1<RespFriendList, RespFriendList>() {
                    @Override
                    public RespFriendList call(RespFriendList list) {
                        // Caching and indexing come before delivery, so friendsByUserId and the
                        // database are current when subscribers get the response. A response read
                        // from the cache is written back unchanged.
                        cacheResponse(list);
                        updateFriends(list.getResult().getData());
                        return list;
                    }
                })
                .subscribe(new HttpSubscriber<RespFriendList>() {
                    @Override
                    public void deliverResponse(RespFriendList response) {
                        FriendManager.this.response = response;
                        responseSubject.onNext(response);
                        loading = false;
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        loading = false;
                    }
                });
        // The subject is returned, not the request: a subscriber gets the previous response at
        // once if there is one, then this load's result.
        return observeFriendList();
    }

    private void cacheResponse(RespFriendList list) {
        // This version string is what getCachedVersion sends to getFriendList on the next online
        // load.
        ACache.get(AppProxy.getApp()).put(FRIEND_CACHE_VERSION_KEY + ConfigStore.getInstance().getKey(), "" + list.getVersion());
        ACache.get(AppProxy.getApp()).put(FRIEND_CACHE_KEY + ConfigStore.getInstance().getKey(), JsonUtils.jsonFromObject(list));
    }

    private int getCachedVersion() {
        return StringUtils.parseInt(ACache.get(AppProxy.getApp()).getAsString(FRIEND_CACHE_VERSION_KEY + ConfigStore.getInstance().getKey()));
    }

    private Observable<RespFriendList> loadFromCache() {
        String cacheJson = ACache.get(AppProxy.getApp()).getAsString(FRIEND_CACHE_KEY + ConfigStore.getInstance().getKey());
        RespFriendList list = null;
        try {
            list = (RespFriendList) JsonUtils.objectFromJson(cacheJson, RespFriendList.class);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return Observable.just(list);
    }

    /**
     * Rebuilds the map from scratch, so friends missing from data drop out. Each valid friend's
     * status is copied onto its user as no_disturb before the user is saved. A later entry with
     * the same user id replaces an earlier one.
     */
    private void updateFriends(ArrayList<MFriend> data) {
        friendsByUserId.clear();
        if (data != null) {
            for (MFriend friend : data) {
                if (friend == null || friend.getUser() == null || friend.getUser().getId() == null) {
                    continue;
                }
                friend.getUser().setNo_disturb(friend.getStatus());
                friendsByUserId.put(friend.getUser().getId(), friend);
                UserDbHelper.getInstance().saveOrUpdate(friend.getUser());
            }
        }
    }

    public Observable<RespFriendList> observeFriendList() {
        // While nothing has been delivered, each call asks loadFriends, which does nothing if a
        // load is already running.
        if (response == null) {
            loadFriends();
        }
        return responseSubject;
    }

    public ArrayList<MFriend> getFriends() {
        try {
            // Returns the response's own list, not a copy, so removals change what subscribers
            // hold; null when there is no response or result.
            return response.getResult().getData();
        } catch (Exception e) {
            return null;
        }
    }

    public Observable<Boolean> observeHasFriends() {
        // Emits once per published response: true when its data list is non-empty.
        return observeFriendList()
                .asObservable()
                .map(resp -> CollectionUtils.isNotEmpty(resp.getResult().getData()));
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name and the
     * constructor's register call.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case IM_FRIEND_APPLY_PASS:
                // Posted by postFriendApplyPass; a full reload picks up the new friend.
                loadFriends();
                break;
            case IM_FRIEND_DELETE:
                if (response != null) {
                    // The deleted friend is removed from the held list by user id, then the map is
                    // rebuilt and the same response object is published again.
                    MAccount deletedFriend = (MAccount) event.getTag();
                    Iterator<MFriend> it = getFriends().iterator();
                    while (it.hasNext()) {
                        MFriend friend = it.next();
                        if (friend.getUser() != null) {
                            String id = friend.getUser().getId();
                            if (id != null && id.equals(deletedFriend.getId())) {
                                it.remove();
                            }
                        }
                    }
                    updateFriends(getFriends());
                    publishResponse();
                }
                break;
            default:
                break;
        }
    }

    private void publishResponse() {
        responseSubject.onNext(response);
    }

    /**
     * 发出好友审核通过消息通知
     */
    public void postFriendApplyPass(MAccount account) {
        // This manager's own onEventMainThread receives the event and reloads the list.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.IM_FRIEND_APPLY_PASS, account);
    }

    /**
     * 传入的userId是否是好友
     */
    public static boolean isFriend(String userId) {
        ArrayList<MFriend> list = getInstance().getFriends();
        // With no list yet or a null id the answer is true; otherwise a match needs the user id
        // and status 1. A friend set to status 0 by updateStatus fails here but stays in
        // friendsByUserId.
        if (list == null || userId == null) return true;
        for (MFriend s : list) {
            if (s.getUser() != null && userId.equals(s.getUser().getId()) && s.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGroupDoNotDisturb(String groupId) {
        // An unknown group counts as not do-not-disturb; only doNotDisturb == 1 counts.
        IMGroup group = GroupDbHelper.getInstance().getItem(groupId);
        if (group != null) {
            return group.getDoNotDisturb() == 1;
        }
        return false;
    }

    public static boolean isVisible(String userId) {
        return true;
    }

    /**
     * Sets status on every friend with this id, then rebuilds the map (copying the status into
     * no_disturb) and republishes. Only memory changes; ACache keeps the old status until a later
     * load caches again.
     */
    public void updateStatus(String userId, int status) {
        ArrayList<MFriend> list = getInstance().getFriends();
        if (list == null) {
            return;
        }
        for (MFriend s : list) {
            if (s.getUser() != null && userId.equals(s.getUser().getId())) {
                s.setStatus(status);
            }
        }
        updateFriends(list);
        publishResponse();
    }

    public static boolean isFriendOrSelf(String userId) {
        // Unlike isFriend, status is ignored: being the current account or having any entry in
        // friendsByUserId is enough.
        if (userId.equals(ConfigStore.getInstance().getKey())) {
            return true;
        }
        return getInstance().friendsByUserId.containsKey(userId);
    }

    public static boolean isKefu(String userId) {
        // True only for the id set as kefu_user_id in the system settings.
        return MSystem.getSystemSetting().getKefu_user_id().equals(userId);
    }

    public void clearFriends() {
        // Replaces the list with an empty one and republishes, so subscribers and
        // observeHasFriends see no friends; nothing is loaded or cached.
        if (response != null && response.getResult() != null) {
            response.getResult().setData(new ArrayList<>());
            publishResponse();
        }
    }
}
