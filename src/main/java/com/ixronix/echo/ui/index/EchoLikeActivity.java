/*
 * Hosts the liked-content screen in one pane chosen at creation: EchoLikeSoundFragment when
 * LanguageManager.isOverseasApp() is true, otherwise EchoLikeFragment built with
 * EchoUtils.getUserKeyPrefix() as its user id.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;

public class EchoLikeActivity extends EchoBaseActivity implements
        LanguageManager.AbroadResultProvider<BaseFragment> {
    @Override
    protected BaseFragment onCreatePane() {
        return change2Abroad();
    }


    public static void open(Context context) {
        // Returns without any feedback when no user is logged in, so the screen can only be
        // reached by a logged-in user through this method.
        if (!AccountManager.isLoggedIn()) return;
        context.startActivity(new Intent(context, EchoLikeActivity.class));
    }

    @Override
    public BaseFragment change2Abroad() {
        if (LanguageManager.isOverseasApp()) {
            return EchoLikeSoundFragment.newInstance();
        } else {
            return EchoLikeFragment.newInstance(EchoUtils.getUserKeyPrefix());
        }
    }
}
