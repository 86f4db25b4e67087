/*
 * Hosts a CreateGroupFragment in the container view. On first creation it copies the launching
 * intent's extras into the fragment's arguments. On recreation it looks up the fragment the
 * manager restored instead of adding a second one. open stores the given GroupInfo under
 * "EXTRA_DATA", and the IContext overload forwards to it with the context's activity.
 */
package com.ixronix.chat.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class CreateGroupActivity extends BaseActivity {

    private CreateGroupFragment mFragment;

    public static final String KEY_REQ_CORD = "key_request_code";

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFragment = (CreateGroupFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            // The restored fragment already holds its arguments, so the creation steps below are
            // skipped.
            return;
        }
        mFragment = new CreateGroupFragment();
        mFragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
    }

    public static void open(Context context, GroupInfo info) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("EXTRA_DATA", info);
        context.startActivity(intent);
    }

    public static void open(IContext context, GroupInfo info) {
        open(context.getActivity(), info);
    }
}
