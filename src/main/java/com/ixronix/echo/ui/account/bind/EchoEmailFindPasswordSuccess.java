/*
 * Shows a result page with a button that finishes the bind-account pages. open takes no arguments
 * and starts it in the container activity with the echo_email_find_password_fragment layout.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;

public class EchoEmailFindPasswordSuccess extends EchoBaseBindFragment {
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        // Tapping sure_tv finishes the bind-account pages through the base class's static helper,
        // not only this page.
        findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除欠账户相关界面
                finishBindAccountPage();
            }
        });
    }

    public static void open(Context context) {
        EchoFragmentContainerActivity.open(context, EchoEmailFindPasswordSuccess.class);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_email_find_password_fragment;
    }
}
