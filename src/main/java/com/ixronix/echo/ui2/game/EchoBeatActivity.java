/*
 * Opens the beat game screen, a single-pane activity that hosts EchoBeatFragment. Users who are
 * not logged in are sent to the login screen instead.
 */
package com.ixronix.echo.ui2.game;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.echo.utils.AccountManager;

public class EchoBeatActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new EchoBeatFragment();
    }

    /**
     * A logged-out user is sent only to login; this method does not open the game screen
     * afterwards.
     */
    public static void open(Context context) {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(context);
        } else {
            showActivity(context, EchoBeatActivity.class, null);
        }
    }

}
