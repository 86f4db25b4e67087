/*
 * Shows the friend list when the current account has a non-blank phone number; otherwise it shows
 * the phone-binding pane and registers itself as that pane's SearchFinishedListener. After a
 * successful bind, finished swaps a fresh EchoFriendFragment into R.id.root_container without
 * adding a back-stack entry.
 */
package com.ixronix.echo.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFriendActivity extends EchoBaseActivity implements EchoFillNumFragment.SearchFinishedListener {


    public static final int TYPE_PHONE = 2000;
    public static final int TYPE_SINA = 1000;
    private EchoFillNumFragment mEchoFillNumFragment;
    private EchoFriendFragment mEchoFriendFragment;
    private BaseFragment mFragment;
    public static final String KEY_FRIEND_ACTIVITY_FLAG = "KEY_FRIEND_ACTIVITY_FLAG";

    @Override
    protected BaseFragment onCreatePane() {

        if (EchoUtils.getCurrentAccount() != null
                && EchoUtils.getCurrentAccount().getPhone() != null
                && !TextUtils.isEmpty(EchoUtils.getCurrentAccount().getPhone().toString().trim())) {

            Bundle extraBundle = getIntent().getExtras();
            int friend_flag = 0;

            if (extraBundle != null) {
                // KEY_FRIEND_ACTIVITY_FLAG takes precedence, the type extra is the fallback, and
                // the value is 0 if neither is set. An intent carrying only type 1000 gives 1000.
                friend_flag = extraBundle.getInt(KEY_FRIEND_ACTIVITY_FLAG, extraBundle.getInt("type"));
            }


            mEchoFriendFragment = new EchoFriendFragment();
            mEchoFriendFragment.setType(friend_flag);

            mFragment = mEchoFriendFragment;
        } else {
            mEchoFillNumFragment = new EchoFillNumFragment();
            mEchoFillNumFragment.setSearchFriendFinished(this);
            mFragment = mEchoFillNumFragment;
        }
        return mFragment;
    }

    /**
     * 1000:新浪
     * 2000:手机
     */
    public static void startActivity(int type) {
        Intent intent = new Intent(AppConfig.getApplication(), EchoFriendActivity.class);
        intent.putExtra(KEY_FRIEND_ACTIVITY_FLAG, type);
        // Started from the application context rather than an activity, which Android requires
        // FLAG_ACTIVITY_NEW_TASK for; launch exceptions are caught and dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppConfig.getApplication().startActivity(intent);
        } catch (Exception e) {
        }


    }

    @Override
    public void finished() {
        Log.d("EchoFriendActivity", "finished");
        // The new fragment gets no setType call, unlike the one built in onCreatePane.
        mEchoFriendFragment = new EchoFriendFragment();
        replace(mEchoFriendFragment, null, false);
    }

    /**
     * Replaces the content of R.id.root_container, optionally adding a back-stack entry, then
     * removes the views under the parent of mFragment's view. mFragment still holds the pane
     * created in onCreatePane.
     */
    public void replace(BaseFragment fragment, String tag, boolean isAddBack) {

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans = trans.replace(R.id.root_container, fragment, tag);
        if (isAddBack) {
            trans.addToBackStack(null);
        }
        trans.commit();
        ((ViewGroup) mFragment.getView().getParent()).removeAllViewsInLayout();
    }

}
