/*
 * Hosts EchoBindAccountFragment and offers static helpers that start it. open(context, type) puts
 * the type under EXTRA_TYPE and starts the activity. The type is BIND_WECHAT = 1 or BIND_WEIBO =
 * 2. Each helper returns the Intent it has already started.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.bind.EchoBindAccountFragment;

public class EchoBindAccountActivity extends EchoBaseActivity {
    public static final int BIND_WECHAT  = 1;
    public static final int BIND_WEIBO  = 2;

    @Override
    protected LibFragment onCreatePane() {
        return new EchoBindAccountFragment();
    }

    public static Intent openBindWebo(final Context mContext) {
        return open(mContext, BIND_WEIBO);
    }
    public static Intent openBindWeChat(final Context mContext) {
        return open(mContext, BIND_WECHAT);
    }

    /**
     * Starts the activity right away. The returned Intent is for reference only, and changing it
     * afterwards does not reach the started screen.
     */
    public static Intent open(Context context, int type) {
        Intent intent = new Intent(context, EchoBindAccountActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Starts the activity without EXTRA_TYPE.
     */
    public static Intent open(Context context) {
        Intent intent = new Intent(context, EchoBindAccountActivity.class);
        context.startActivity(intent);
        return intent;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the hosted fragment first, then to the base class. The fragment
        // step is skipped when no fragment exists.
        if (mFragment != null)
            mFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
