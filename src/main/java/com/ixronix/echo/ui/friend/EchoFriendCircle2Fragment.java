/*
 * Hosts a feed list under a toolbar, with a back icon and a publish icon. On creation it places a
 * new feed fragment in the child frame, then sets up the toolbar. Tapping publish first records a
 * tab mark and requires login. It then checks the current account's permission. On the first
 * allowed tap it shows an intro dialog and stores a preference flag, so later taps open the
 * publish screen directly.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.dialog.PublishFeedFirstDialog;
import com.ixronix.echo.ui2.dialog.PublishFeedNeedVipDialog;
import com.ixronix.echo.ui2.feed.EchoFeedAllFragment;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

public class EchoFriendCircle2Fragment extends BaseFragment {

    /**
     * Preference key for the first-publish flag. Once it is true, the publish icon skips the intro
     * dialog and opens the editor.
     */
    private static final String KEY_HAS_PUBLISH = "KEY_HAS_PUBLISH";
    private static final String KEY_LOAD_FEEDREMIND = "KEY_LOAD_FEEDREMIND";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        EchoFeedAllFragment feedFragment = new EchoFeedAllFragment();
        // Replace removes any fragment already in the frame, so the container holds one feed list
        // at a time.
        transaction.replace(R.id.frame_layout, feedFragment);
        transaction.commit();

        mToolbar.setNavigationIcon(R.drawable.ic_back_down);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only does something when the host activity implements IFriendPage;
                // otherwise the tap is ignored.
                if (getActivity() instanceof EchoFriend2Fragment.IFriendPage) {
                    ((EchoFriend2Fragment.IFriendPage) getActivity()).hideFriendFragment();
                }
            }
        });

        mToolbar.addIconMenuItemNext(R.drawable.ic_publish_to_feed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishFeed();
            }
        });
        setTitle(R.string.download_share_friend);
    }

    private void showPublishFeed() {
        PlayMarkApi.markTab("add_feed", null);
        // When check2Login returns true the method stops here and opens nothing.
        if (EchoLoginActivity.check2Login(getActivity())) {
            return;
        }
        MAccount current = AccountManager.getCurrentAccount();

        if (current == null) {
            return;
        }
        // Permission is checked before the flag, so an account with can_send_feed 0 sees the VIP
        // dialog on every tap and never sets the first-publish flag.
        if (current.getCan_send_feed() == 0) {
            PublishFeedNeedVipDialog.show(getFragmentManager());
        } else if (SettingsUtils.getBooleanPref(AppConfig.getApplication(), KEY_HAS_PUBLISH)) {
            showActivity(PublishFeedActivity.class);
        } else {
            // For an allowed account the first tap only shows the intro dialog and sets the flag
            // to true; the second tap then takes the branch above and opens PublishFeedActivity.
            PublishFeedFirstDialog.show(getFragmentManager());
            SettingsUtils.setBooleanPref(AppConfig.getApplication(), KEY_HAS_PUBLISH, true);
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_friend_circle2;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
