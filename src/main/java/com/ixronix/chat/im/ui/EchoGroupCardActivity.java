/*
 * Activity that shows a group card by hosting EchoGroupCardFragment in the chat container. open
 * puts the group id in the intent, and onCreate turns the intent into the fragment's arguments.
 * After a restore, the fragment the manager already holds is reused instead of a second one being
 * added.
 */
package com.ixronix.chat.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

public class EchoGroupCardActivity extends BaseActivity {

    private EchoGroupCardFragment mGroupCardFragment;

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because a window feature must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mGroupCardFragment = (EchoGroupCardFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.chat_container);
            return;
        }
        mGroupCardFragment = new EchoGroupCardFragment();
        mGroupCardFragment.setArguments(SystemUtils.intentToFragmentArguments(getIntent()));
        getSupportFragmentManager().beginTransaction()
                  .add(R.id.chat_container, mGroupCardFragment).commit();
    }

    public static void open(IContext context, String groupId) {
        // open returns without starting anything when the checker's canOpen reports true for the
        // activity.
        if (APPConfig.getObject(EchoRouter.ActionChecker.class).canOpen(context.getActivity())){
            return;
        }
        Intent intent = new Intent(context.getActivity(), EchoGroupCardActivity.class);
        // The same id goes under both id and EXTRA_STRING, so either key can be read from the
        // fragment arguments.
        intent.putExtra("id", groupId);
        intent.putExtra("EXTRA_STRING",groupId);
        context.startActivity(intent);
    }
}
