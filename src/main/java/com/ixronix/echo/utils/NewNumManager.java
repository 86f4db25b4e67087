package com.ixronix.echo.utils;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.account.RespNewNum;

import de.greenrobot.event.EventBus;

/**
 * Unread counts (notifications, friends, feed, orders) for the badges. The last counts the server
 * sent are kept in memory and in preferences per user; every fresh set is posted on the event bus
 * as an MNewNum. Friend requests that arrive over chat are counted here as well.
 */
public class NewNumManager {

    private static final String KEY_NEW_NUM = "new_num";
    private static final String KEY_FRIEND_NUM = "new_friend_request_num";
    private static final String KEY_MALL_TIMESTAMP = "echo_mall_last_timestamp";

    public interface NewNumCallback {
        void onNewNum(MNewNum newNum);
    }

    private static class Holder {
        static final NewNumManager INSTANCE = new NewNumManager();
    }

    public static NewNumManager getInstance() {
        return Holder.INSTANCE;
    }

    private MNewNum mNewNum;
    private boolean mLoading;

    private NewNumManager() {
    }

    /**
     * The counts in memory, or null before any were loaded.
     */
    public MNewNum justGetNewNum() {
        return mNewNum;
    }

    /**
     * The counts in memory, else the ones stored for this user, else null.
     */
    public MNewNum getCachedNewNum() {
        if (mNewNum == null) {
            String json = PrefsHelper.getDefault().getString(key(KEY_NEW_NUM));
            if (json != null && json.length() > 0) {
                try {
                    mNewNum = JsonUtils.objectFromJson(json, MNewNum.class);
                } catch (Exception e) {
                    mNewNum = null;
                }
            }
        }
        return mNewNum;
    }

    /**
     * The counts to show: the cached ones, or all zero when there are none yet.
     */
    public MNewNum getNewNum() {
        MNewNum num = getCachedNewNum();
        if (num == null) {
            num = new MNewNum();
            mNewNum = num;
        }
        return num;
    }

    public void loadNewNum() {
        loadNewNumWithCallback(null);
    }

    public void loadNum() {
        loadNewNum();
    }

    /**
     * Asks the server for fresh counts (only when signed in); the callback hears the new counts,
     * or the cached ones when the request fails.
     */
    public void loadNewNumWithCallback(final NewNumCallback callback) {
        if (!AccountManager.isLoggedIn()) {
            if (callback != null) {
                callback.onNewNum(null);
            }
            return;
        }
        if (mLoading && callback == null) {
            return;
        }
        mLoading = true;
        new AccountApi(getClass().getName()).getNewNotificationNum(new ResponseListener<RespNewNum>() {
            @Override
            public void deliverResponse(RespNewNum response) {
                mLoading = false;
                if (response != null && response.getResult() != null) {
                    setNewNum(response.getResult());
                }
                if (callback != null) {
                    callback.onNewNum(mNewNum);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading = false;
                if (callback != null) {
                    callback.onNewNum(getCachedNewNum());
                }
            }
        });
    }

    /**
     * Keeps the counts and tells the badges.
     */
    public void setNewNum(MNewNum newNum) {
        mNewNum = newNum;
        if (newNum != null) {
            PrefsHelper.getDefault().save(key(KEY_NEW_NUM), JsonUtils.jsonFromObject(newNum));
            EventBus.getDefault().post(newNum);
        }
    }

    /**
     * Number of people found among the contacts that could be friends.
     */
    public void setIndex(int count) {
        MNewNum num = getNewNum();
        num.possible_friend = count;
        setNewNum(num);
    }

    // ---- friend requests received over chat ----

    public int getFriendNum() {
        return PrefsHelper.getDefault().getInt(key(KEY_FRIEND_NUM), 0);
    }

    public void incrementFriendNum() {
        PrefsHelper.getDefault().save(key(KEY_FRIEND_NUM), getFriendNum() + 1);
    }

    public void resetFriendNum() {
        PrefsHelper.getDefault().save(key(KEY_FRIEND_NUM), 0);
    }

    /**
     * Time of the newest mall item the user has seen, so the mall badge shows only newer ones.
     */
    public void saveMallTimestamp(String timestamp) {
        PrefsHelper.getDefault().save(key(KEY_MALL_TIMESTAMP), timestamp == null ? "" : timestamp);
    }

    private static String key(String name) {
        return name + EchoUtils.keySuffix();
    }
}
