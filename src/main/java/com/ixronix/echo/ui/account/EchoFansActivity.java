/*
 * Hosts EchoFansFragment as its only pane. open starts it with the user id under id and
 * KEY_TYPE_FANS set to 0 for the caller's own fans or 1 for anyone else's.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.fansgroup.EchoFansFragment;
import com.garvobex.framwork.BaseFragment;

public class EchoFansActivity extends EchoBaseActivity implements APPConfig.LimitedActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoFansFragment();
    }

    public static void open(Context context, String uid, boolean isMyFans) {
        Intent intent = new Intent(context, EchoFansActivity.class);
        intent.putExtra("KEY_TYPE_FANS", isMyFans ? 0 : 1);
        intent.putExtra("id", uid);
        context.startActivity(intent);
    }

    @Override
    public int getLimitedNum() {
        // The fixed value this activity reports through APPConfig.LimitedActivity.
        return 3;
    }
}
