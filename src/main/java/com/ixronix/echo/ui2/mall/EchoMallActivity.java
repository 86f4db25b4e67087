/*
 * Opens a web page for the mall. open records the mall's last timestamp and starts this activity
 * with the MEchoMall as an extra. onCreatePane reads that extra back and builds a web view pane
 * for the mall URL.
 */
package com.ixronix.echo.ui2.mall;

import android.content.Context;
import android.content.Intent;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoWebViewFragment;
import com.ixronix.echo.utils.NewNumManager;

public class EchoMallActivity extends EchoBaseActivity {

    private static final String KEY_ECHO_MALL = "key_echo_mall";

    @Override
    protected LibFragment onCreatePane() {
        // Relies on the extra that open puts under KEY_ECHO_MALL, so this activity is meant to be
        // started through open.
        MEchoMall mEchoMall = (MEchoMall) getIntent().getSerializableExtra(KEY_ECHO_MALL);
        return EchoWebViewFragment.newInstance("", mEchoMall.getEcho_mall_url(), true, true);
    }

    public static void open(Context context, MEchoMall mEchoMall) {
        // A null context or mall makes the call a no-op, so no timestamp is saved either.
        if (context == null || mEchoMall == null) {
            return;
        }
        NewNumManager.getInstance().saveMallTimestamp(mEchoMall.getEcho_mall_last_timestamp());
        Intent intent = new Intent(context, EchoMallActivity.class);
        intent.putExtra(KEY_ECHO_MALL, mEchoMall);
        context.startActivity(intent);
    }
}
