/*
 * Hosts EchoNewFriendFragment in a first-show mode and keeps a preference flag, keyed by the
 * current account, recording that this screen has been shown. shouldShow reads that flag and the
 * system setting to decide whether the screen should appear. Opening the screen sets the flag, and
 * forceToFirstShow clears it. initDefault and checkCount count discoverable friends into
 * NewNumManager.
 */
package com.ixronix.echo.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.api2.ApiFriend;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MDiscoverFriend;
import com.ixronix.echo.data.model2.friend.MDiscoverFriendList;
import com.ixronix.echo.data.model2.friend.RespDiscoverFriend;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.NewNumManager;

import java.util.List;

public class EchoNewFriendDefaultActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        EchoNewFriendFragment fragment = new EchoNewFriendFragment();
        Bundle bundle = new Bundle();
        // The flag is stored as soon as the pane is created, so shouldShow returns false from then
        // on for this account.
        saveShow();
        // EXTRA_BOOLEAN set to true is the only difference from the fragment that
        // EchoNewFriendActivity creates.
        bundle.putBoolean("EXTRA_BOOLEAN", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, EchoNewFriendDefaultActivity.class);
        context.startActivity(intent);
    }

    public static void saveShow() {
        saveShow(true);
    }

    public static void saveShow(boolean show) {
        PrefsHelper.getDefault().save(getKey(), show);
    }

    public static void forceToFirstShow() {
        saveShow(false);
    }

    /**
     * The flag is scoped to the current account by prefixing the account id, so id 42 gives
     * "42EchoNewFriendDefaultActivity_SHOW"; with no account, a shared unprefixed key is used.
     */
    private static String getKey() {
        MAccount account = AccountManager.getCurrentAccount();
        if (account == null) {
            return "EchoNewFriendDefaultActivity_SHOW";
        }
        return account.getId() + "EchoNewFriendDefaultActivity_SHOW";
    }

    @Deprecated
    private static void initDefault() {
        if (!AccountManager.isLoggedIn()) return;
        // Runs only for a logged-in user whose flag is not yet set.
        if (PrefsHelper.getDefault().getBoolean(getKey(), false)) return;

        RetrofitApi.create2(ApiFriend.class).discoverFriend().compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespDiscoverFriend>() {
                    @Override
                    public void deliverResponse(RespDiscoverFriend response) {
                        // The count is the size of the possible list plus the entries marked as
                        // joined in each of the three grouped lists. With no data, the count stays
                        // 0 and is still passed to setIndex.
                        int count = 0;
                        MDiscoverFriendList.DataBean data = response.getResult().getData();
                        if (data != null) {
                            List<MDiscoverFriend> possible = data.getPossible().getData();
                            if (!CollectionUtils.isEmpty(possible)) {
                                count += possible.size();
                            }
                            MDiscoverFriendList.DataBean.MobileBean sina = data.getSina();
                            MDiscoverFriendList.DataBean.MobileBean wechat = data.getWechat();
                            MDiscoverFriendList.DataBean.MobileBean mobile = data.getMobile();
                            count += checkCount(sina) + checkCount(wechat) + checkCount(mobile);
                        }
                        NewNumManager.getInstance().setIndex(count);
                    }
                });
    }

    /**
     * A null bean or a null list counts as 0; for example, three entries with two marked as joined
     * give 2.
     */
    private static int checkCount(MDiscoverFriendList.DataBean.MobileBean bean) {
        if (bean == null) return 0;
        int count = 0;
        List<MDiscoverFriend> possible = bean.getData();
        if (possible != null) {
            for (MDiscoverFriend discoverFriend : possible) {
                if (discoverFriend.isJoin()) count++;
            }
        }
        return count;
    }

    public static boolean FORCE_SHOW = false;

    public static boolean shouldShow() {
        // A stored true always hides the screen; otherwise the system setting decides.
        if (PrefsHelper.getDefault().getBoolean(getKey(), false)) return false;
        return MSystem.getSystemSetting().shouldShowDefaultAddFriend();
    }
}
