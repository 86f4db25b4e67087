/*
 * Hosts EchoMyGoldFragment. It can be reached through open or through the router path declared in
 * @Route.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.chenenyu.router.annotation.Route;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

@Route("http://www.app-echo.com/my_coins")
public class EchoMyGoldActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoMyGoldFragment();
    }

    /**
     * Starts the screen from a FragmentActivity with a plain intent; the fragment needs no extras.
     */
    public static void open(FragmentActivity activity) {
        Intent intent = new Intent(activity, EchoMyGoldActivity.class);
        activity.startActivity(intent);
    }
}
