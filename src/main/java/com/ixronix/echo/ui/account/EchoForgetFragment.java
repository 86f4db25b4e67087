/*
 * Resets a forgotten password using a verification code sent to a phone number or an email
 * address. The phone field, code field, send-code button, mStart, daojishi and district prefixing
 * come from AccountFragment. This class sends the code request, checks and submits the reset, and
 * handles both replies in one listener by request tag: tag 2 is treated as the code reply and tag
 * 3 as the reset reply. A successful reset saves the new password in preferences and closes the
 * screen.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.model.VolleyErrors;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.account.bind.EchoBindEmailFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.DeleteEditText;

public class EchoForgetFragment extends AccountFragment implements
        View.OnClickListener, ResponseListener<BaseResponse>{

    View nextBtn;
    EditText mNewEt;
    EditText mReNewEt;
    TextView mResetByEmail;

    private AccountApi mApiAuth;
    private BaseRequest<BaseResponse> mGetCodeReq;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_forgetpwd, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.fragment_forgetpwd_forget_psw);
        setTitleColorValue(getResources().getColor(R.color.text_color_gray));
        mTopBar.getBarLayout().setBackgroundResource(R.color.white);

        mSendCode = mContentView.findViewById(R.id.send_code);
        nextBtn = mContentView.findViewById(R.id.button_register);
        mEtPhone = (DeleteEditText) mContentView.findViewById(R.id.register_phone_et);
        mNewEt = (EditText) mContentView.findViewById(R.id.reset_password_et);
        mReNewEt = (EditText) mContentView.findViewById(R.id.reset_repassword_et);
        mResetByEmail = (TextView) findViewById(R.id.reset_pwd_by_email_tv);
        mApiAuth = new AccountApi(mVolleyTag);
    }

    @Override
    public void initListener() {
        super.initListener();
        nextBtn.setOnClickListener(this);
        mResetByEmail.setOnClickListener(this);
    }

    /**
     * Needs a non-empty phone field. Input containing @ is treated as an email and sent as typed;
     * anything else gets the district prefix from addDistrict. Code type 1 matches getCodeType,
     * and the parent's captcha and key are sent along with it.
     */
    private void sendCode() {
        if (TextUtils.isEmpty(mEtPhone.getText())){
            toast(R.string.friend_phone_not_empty);
            return;
        }

        String phone = mEtPhone.getText().toString().trim();
        addProgressBar();
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }

        if (!phone.contains("@")) {
            phone = addDistrict(phone);
        }

        mGetCodeReq = mApiAuth.sendCodeV2(this,phone,1,getCaptcha(),getKey());
    }

    @Override
    public void deliverResponse(BaseResponse response) {
        // Replies that arrive after the fragment is destroyed are dropped.
        if (isDestroy)return;
        switch (response.getRequestTag()+"") {
            case "2":
                // Tag 2 means the code was sent: event 2006 is logged and daojishi is called.
                ApiRequests.byType("2006");
                daojishi();
                break;
            case "3":
                hideProgress();
                // Tag 3 means the reset succeeded: the confirmed password is stored under the
                // password preference key before the screen closes and event 2007 is logged.
                SettingsUtils.setStringPref(getApplicationContext(), "password", mReNewEt.getText().toString().trim());
                finish();

                ApiRequests.byType("2007");
                break;
            default:
                break;
        }
        // Runs for every tag, matching the addProgressBar call in sendCode.
        hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isDestroy)return;
        hideProgressBar();
        // A tag 2 failure re-enables send-code and sets mStart back to 30; a tag 3 failure only
        // hides the reset progress.
        switch (VolleyErrors.baseError(error).getTag()+"") {
            case "2":
                if (mSendCode!=null){
                    mSendCode.setEnabled(true);
                }
                mStart = 30;
                break;
            case "3":
                hideProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_register:
                resetPassword();
                break;
            case R.id.reset_pwd_by_email_tv:
                EchoBindEmailFragment.open(getActivity(), null);
                break;
            case R.id.send_code:
                // The send-code view is disabled while the request starts and enabled again 300 ms
                // later.
                v.setEnabled(false);
                sendCode();
                final View vw = v;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vw.setEnabled(true);
                    }
                },300);
                break;
            case R.id.district:
                EchoDistrictListActivity.open(this);
                break;
        }
    }

    /**
     * Checks the code, then the phone, then the new password, then the confirmation, then that
     * both passwords match, stopping with a toast at the first failure. The phone gets the same
     * email or district handling as in sendCode. The reply comes back to this fragment's listener
     * under tag 3.
     */
    private void resetPassword() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String newPassword = mNewEt.getText().toString().trim();
        String confirmPassword = mReNewEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.profile_user_input_verification_code);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.friend_phone_not_empty);
            return;
        }

        if (!phone.contains("@")) {
            phone = addDistrict(phone);
        }
        if (TextUtils.isEmpty(newPassword)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.error_pwd);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.login_reset_input_password);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.error_pws_not_equals);
            return;
        }
        showProgress(R.string.modifying);
        mApiAuth.resetPassword(this, phone, newPassword, confirmPassword, code);
    }

    @Override
    protected int getCodeType() {
        return 1;
    }
}
