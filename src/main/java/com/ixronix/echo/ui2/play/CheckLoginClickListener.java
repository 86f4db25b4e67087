/*
 * Click listener that passes the view's context to check2Login and calls onLogin only when that
 * check returns false.
 */
package com.ixronix.echo.ui2.play;

import android.view.View;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.ui.account.EchoLoginActivity;

public abstract class CheckLoginClickListener extends DelayClickListener {
    @Override
    public void click(View v) {
        if (EchoLoginActivity.check2Login(v.getContext())) {
            return;
        }
        onLogin(v);
    }

    /**
     * 只有已经登录的时候才会回掉此方法
     */
    public abstract void onLogin(View v);
}
