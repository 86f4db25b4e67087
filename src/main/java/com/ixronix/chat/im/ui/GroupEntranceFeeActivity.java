/*
 * Shows the group entrance-fee editor by placing a GroupEntranceFeeFragment in R.id.chat_container
 * and handing it the launching intent's extras as fragment arguments. The static open helper does
 * not start this activity; it starts GroupLevelSettingActivity for the group instead.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.ui2.group.GroupLevelSettingActivity;

public class GroupEntranceFeeActivity extends BaseActivity {
    private GroupEntranceFeeFragment mGroupEntranceFeeFragment;
    public static final int REQ_CORD_FEE = 20;
    public static final String FEE = "fee";

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. On a restore, the fragment manager
        // re-attaches the old fragment, so adding again would stack a duplicate, and
        // mGroupEntranceFeeFragment stays null.
        if (savedInstanceState == null) {
            mGroupEntranceFeeFragment = new GroupEntranceFeeFragment();
            mGroupEntranceFeeFragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container,
                    mGroupEntranceFeeFragment)
                    .commit();
        }

    }

    /**
     * Starts GroupLevelSettingActivity from the context's activity, passing the group id through
     * unchanged.
     */
    public static void open(IContext iContext, String groupId) {
        GroupLevelSettingActivity.open(iContext.getActivity(), groupId);
    }


}
