/*
 * Hosts EchoMyGoldGoldToMoneyFragment. It can be reached through open or through the router path
 * declared in @Route.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.annotation.Route;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

@Route("http://www.app-echo.com/my_echo_coin_wallet")
public class EchoMyGoldGoldToMoneyActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMyGoldGoldToMoneyFragment();
    }

    /**
     * Accepts any Context and starts the screen with a plain intent that carries no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, EchoMyGoldGoldToMoneyActivity.class);
        context.startActivity(intent);
    }

}
