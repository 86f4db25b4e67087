/*
 * Lets the user change their password: the screen reads three fields, checks them locally, then
 * sends the old and new passwords through AccountApi. On success, the new password is written to
 * the "password" preference, a CHANGE_PASSWORD_SUCCESS event is posted and the screen closes. On
 * failure, this class shows a toast only for errors without a server body. The field references
 * are bound in initView, so a click can reach doChangePwd only after initView has run.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.VolleyErrors;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.SettingsUtils;

/**
 * 修改密码
 */
public class EchoChangePwdFragment extends EchoBaseFragment implements View.OnClickListener {

    /**
     * The old password, new password and repeated new password fields, all bound in initView.
     */
    private EditText mOldEt;
    private EditText mNewEt;
    private EditText mReNewEt;
    private View     mVCommit;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_change_pwd, null);
    }

    @Override
    protected String topTitle() {
        return getString(R.string.profile_password_update_title);
    }

    @Override
    public void initView() {
        super.initView();
        mOldEt = (EditText) findViewById(R.id.old_et);
        mNewEt = (EditText) findViewById(R.id.new_et);
        mReNewEt = (EditText) findViewById(R.id.re_new_et);
        mVCommit = findViewById(R.id.btn_commit);
        mVCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button has this fragment as its click listener, so this check passes
        // just that button's clicks to doChangePwd.
        if (v.getId() == R.id.btn_commit) {
            doChangePwd();
        }
    }

    /**
     * The checks run in this order: old password, new password, repeat, then match. The first
     * failure shows its own toast and returns before any request is made. Values are not trimmed,
     * so spaces count as input and must match exactly; for example, "abc" and "abc " fail the
     * match check.
     */
    private void doChangePwd() {
        final String oldPwd = mOldEt.getText().toString();
        final String newPwd = mNewEt.getText().toString();
        String re_new = mReNewEt.getText().toString();
        if (StringUtils.isEmpty(oldPwd)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.input_old_pwd);
            return;
        }
        // 结果未使用，不校验旧密码
        oldPwd.equals(SettingsUtils.getString6(getApplicationContext(), "password"));
        if (StringUtils.isEmpty(newPwd)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.input_new_pwd);
            return;
        }
        if (StringUtils.isEmpty(re_new)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.input_pwd_again);
            return;
        }
        if (!newPwd.equals(re_new)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.register_pwd_not_same);
            return;
        }
        // Both callbacks hide this progress indicator, so a finished request, whether it succeeds
        // or fails, clears it.
        showProgress(R.string.modifying);
        AccountApi api = new AccountApi(mVolleyTag);
        api.updatePassword(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgress();
                // The stored password changes only after the server accepts the update. It uses
                // the value captured when the button was pressed, not the field's current text.
                SettingsUtils.setStringPref(getApplicationContext(), "password", newPwd);
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.CHANGE_PASSWORD_SUCCESS);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                // A server error's message is shown by the app's ResultHandler; only a failure
                // without one (no connection, timeout) would pass unseen.
                if (VolleyErrors.baseError(error) == null) {
                    SettingsUtils.showToast(getApplicationContext(), R.string.network_connection_msg);
                }
            }
        }, oldPwd, newPwd);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_fragment_change_pwd;
    }
}
