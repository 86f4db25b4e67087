/*
 * Final step of phone binding, where the user enters a new password twice before the phone is
 * bound. open adds the phone, the code and a change-phone flag to the account bundle. initView
 * reads that flag to show an extra input row and a different description. On the confirm button,
 * both entries are checked for emptiness and equality and the password is kept in mPassword.
 * bindPhone is then called with isMerge 0, so success takes the finish-pages-and-dialog branch.
 */
package com.ixronix.echo.ui.account.bind;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.garvobex.utils.SettingsUtils;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates an EchoBindPresenter for this fragment, which is what getPresenter returns.
 */
@RequiresPresenter(EchoBindPresenter.class)
public class EchoBindSetPasswordFragment extends EchoBaseBindEditFragment<EchoBindPresenter> {
    private String mPassword;
    boolean isChangePhoneNum;

    public static void open(FragmentActivity context,
                            MThirdAccount acc, String phone, String code, boolean isChangePhoneNum) {
        Bundle data = getBundle(acc);
        data.putString("KEY_PHONE", phone);
        data.putString("KEY_CODE", code);
        data.putBoolean("KEY_CHANGE_PHONE_NUM",isChangePhoneNum);
        EchoFragmentContainerActivity.open(context, EchoBindSetPasswordFragment.class, data);
    }

    @Override
    public void initView() {
        super.initView();
        // Falls back to false when the flag is absent, giving the plain bind layout.
        isChangePhoneNum = getArguments().getBoolean("KEY_CHANGE_PHONE_NUM", false);
        if (isChangePhoneNum) {
            mEt0Ll.setVisibility(View.VISIBLE);
            mDescTv.setText(R.string.profile_password_new);
        } else {
            mDescTv.setText(R.string.bind_set_new_password_desc);
        }
        mEt1.setVisibility(View.VISIBLE);
        mEt.setHint(R.string.input_new_pwd);
        mEt1.setHint(R.string.input_pwd_again);
        mSureTv.setText(R.string.profile_user_summary_finish);

        mTopBar.setTitle(R.string.bind_set_password_title);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs for every click before the confirm check.
        super.onClick(v);
        if (v == mSureTv) {
            String pwd = mEt.getText().toString();
            String rePwd = mEt1.getText().toString();
            // Checks run in order: empty first entry, then empty second entry, then a mismatch.
            // For example, "abc" and "abd" pass the first two checks but fail on equality.
            if (StringUtils.isEmpty(pwd)) {
                SettingsUtils.showToast(getApplicationContext(), R.string.input_new_pwd);
                return;
            } else if (StringUtils.isEmpty(rePwd)) {
                SettingsUtils.showToast(getApplicationContext(), R.string.input_pwd_again);
                return;
            } else if (!pwd.equals(rePwd)) {
                SettingsUtils.showToast(getApplicationContext(),
                        com.ixronix.echo.R.string.register_pwd_not_same);
                return;
            }

            // Kept in a field because bindPhone below reads the password through the getPassword
            // override.
            mPassword = pwd;

            // Passes isMerge 0, so the presenter finishes the bind pages and shows the success
            // dialog rather than the merge success page.
            getPresenter().bindPhone(getPhone(),getCode(),getPassword(),0);
        }
    }

    @Override
    public String getPassword() {
        return mPassword;
    }
}
