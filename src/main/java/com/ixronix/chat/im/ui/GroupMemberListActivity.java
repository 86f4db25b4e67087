/*
 * Hosts GroupMemberListFragment in R.id.chat_container and passes the launching intent's extras as
 * the fragment's arguments. open() starts the activity for a result, carrying the group id and the
 * select-mode flag.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

public class GroupMemberListActivity extends BaseActivity {

    public static final int REQUEST_TYPE_MEMBER = 2177;

    private GroupMemberListFragment mFragment;

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because a window feature must be requested before the
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            mFragment = new GroupMemberListFragment();
            mFragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_container, mFragment)
                    .commit();
        } else {
            mFragment = (GroupMemberListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.chat_container);
        }
    }

    /**
     * The fragment reads "id" as the group id and "EXTRA_BOOLEAN" as select mode. The result comes
     * back with REQUEST_TYPE_MEMBER.
     */
    public static void open(IContext mContext, String groupId, boolean multiGroup) {
        Intent intent = new Intent(mContext.getActivity(), GroupMemberListActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("EXTRA_BOOLEAN", multiGroup);
        mContext.startActivityForResult(intent, REQUEST_TYPE_MEMBER);
    }
}
