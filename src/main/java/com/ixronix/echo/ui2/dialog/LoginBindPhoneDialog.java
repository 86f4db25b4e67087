/*
 * Shows a message, rendered from an HTML string resource, and one OK button that closes the
 * dialog; show() adds it under the tag that TAG() returns.
 */
package com.ixronix.echo.ui2.dialog;

import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;

public class LoginBindPhoneDialog extends BasePromptDialog {

    private View     mBtn;
    private TextView mContentTv;

    public static LoginBindPhoneDialog show(FragmentManager fm) {
        LoginBindPhoneDialog dialog = new LoginBindPhoneDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        mContentTv = (TextView) findViewById(R.id.tv_message);
        // Html.fromHtml turns the markup in the resource into styled spans before it is shown.
        Spanned content = Html.fromHtml(getString(R.string.login_login_with_webo_bind_phone_content));
        mContentTv.setText(content);
        mBtn = findViewById(R.id.btn_ok);

        // Throttled so repeated taps do not trigger the dismiss more than once.
        mBtn.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Fixed tag used by show(), so the dialog can be found in the FragmentManager.
     */
    @Override
    protected String TAG() {
        return "LOGIN_BIND_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_login_bind_phone;
    }
}
