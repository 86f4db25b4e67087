/*
 * Hosts CreateWelcomeFragment in R.id.container and hands it the GroupInfo from "EXTRA_DATA" and
 * the create-greet flag from "EXTRA_BOOLEAN". Both open() variants omit the flag, so it reads
 * false. openForResult sets it to true and expects REQUEST_CODE_GROUP_INFO back.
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

public class GroupWelcomeActivity extends BaseActivity {

    public static final int REQUEST_CODE_GROUP_INFO=1021;

    private CreateWelcomeFragment mFragment;

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_group_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment restored by the fragment manager is reused, and a new one is added only when
        // none exists, so recreation never stacks two.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateWelcomeFragment;
        if (restored) {
            mFragment = (CreateWelcomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            mFragment = new CreateWelcomeFragment();
            mFragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
        }
        // The group info and flag are applied through setters on every onCreate, including after a
        // restore, because they are not carried in the fragment's arguments.
        GroupInfo dataIntent = (GroupInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        mFragment.setGroupInfo(dataIntent);

        Boolean createGreet = getIntent().getBooleanExtra("EXTRA_BOOLEAN", false);

        mFragment.setIsCreateGreet(createGreet);

        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        }
    }


    public static void open(Context mContext, GroupInfo item) {
        Intent intent = new Intent(mContext, GroupWelcomeActivity.class);
        intent.putExtra("EXTRA_DATA", item);
        mContext.startActivity(intent);
    }

    public static void openForResult(final IContext context, final GroupInfo groupInfo) {
        Intent intent=new Intent(context.getActivity(),GroupWelcomeActivity.class);
        intent.putExtra("EXTRA_BOOLEAN",true);
        intent.putExtra("EXTRA_DATA",groupInfo);
        context.startActivityForResult(intent,REQUEST_CODE_GROUP_INFO);
    }

    public static void open(IContext mContext, GroupInfo item) {
        // Delegates to the Context variant, so this path also starts without a result.
        open(mContext.getActivity(), item);
    }
}
