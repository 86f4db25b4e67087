/*
 * Verification-code login screen. sendCode asks AccountApi.sendCodeV2 for a code for the entered
 * phone or email, and quickLogin sends that code with the name through simpleLogin. The fragment
 * is itself the ResponseListener for the code request and tells responses apart by request tag.
 * Login starts from the button, or by itself once six characters are in the code field. On success
 * it stores the account and moves on to a pending route or the main screen.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.ixronix.echo.router.interceptor.LoginInterceptor;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.widget.DeleteEditText;

/**
 * 快速登录
 */
public class EchoQuickLoginFragment extends AccountFragment implements
        View.OnClickListener, CommMarker, ResponseListener<BaseResponse> {

    private View mAccountLogin;
    private AccountApi mApiAuth;
    /**
     * Holds the latest send-code request.
     */
    private BaseRequest<BaseResponse> mGetCodeReq;
    private View mForgetPassword;
    View mNextStep;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_quick_login, null);

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.fragment_forgetpwd_forget_psw);
        setTitleColorValue(getResources().getColor(R.color.text_color_gray));
        mTopBar.getBarView().setBackgroundResource(R.color.white);
        mSendCode = mContentView.findViewById(R.id.send_code);
        mNextStep = mContentView.findViewById(R.id.button_register);
        mAccountLogin = mContentView.findViewById(R.id.account_login);
        mForgetPassword = mContentView.findViewById(R.id.forget_password);
        mEtPhone = (DeleteEditText) mContentView.findViewById(R.id.register_phone_et);
        mApiAuth = new AccountApi(mVolleyTag);

        // the verification code is 6 characters; log in as soon as it is complete
        mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting back to six characters after typing a seventh
                // starts another login.
                if (s.length()==6){
                    quickLogin();
                }
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();
        mNextStep.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
    }

    private void sendCode() {
        // An empty field is rejected before any progress is shown. Names without "@" get the
        // district prefix, and email addresses go as typed.
        if (TextUtils.isEmpty(mEtPhone.getText())) {
            toast(R.string.friend_phone_not_empty);
            return;
        }

        String name = mEtPhone.getText().toString().trim();
        addProgressBar();
        // mApiAuth is normally created in initView. This covers a call made while it is still
        // null.
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        if (!name.contains("@")) {
            name = addDistrict(name);
        }
        mGetCodeReq = mApiAuth.sendCodeV2(this, name, getCodeType(), getCaptcha(), getKey());

    }

    @Override
    public void deliverResponse(BaseResponse model) {
        if (isDestroy)
            return;
        // The tag is turned into a string, so a null tag becomes "null" and matches no case. Tag
        // "2" starts daojishi, and progress is hidden for every tag.
        String tag = model.getRequestTag() + "";
        switch (tag) {
            case "2":
                daojishi();
                break;

        }
        hideProgressBar();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isDestroy)
            return;
        hideProgressBar();
        // On a failed tag "2" request, the send-code button is enabled again and mStart goes back
        // to 30.
        String tag = VolleyErrors.baseError(error).getTag() + "";
        switch (tag) {
            case "2":
                if (mSendCode != null) {
                    mSendCode.setEnabled(true);
                }
                mStart = 30;
                break;

        }

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_code:
                // The button is disabled for 300 ms to absorb a quick second tap. It is re-enabled
                // even if the request is still pending.
                v.setEnabled(false);
                sendCode();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                },300);

                break;
            case R.id.account_login:
                // The same arguments are passed to the password login screen, so its "type" and
                // any route data carry over.
                Intent upLoad = new Intent(getActivity(), EchoLoginputActivity.class);
                upLoad.putExtras(getArguments());
                startActivity(upLoad);
                break;
            case R.id.button_register:
                quickLogin();

                break;
            case R.id.forget_password:
                goForget();
                break;
            case R.id.district:
                EchoDistrictListActivity.open(this);
                break;

        }
    }

    private void goForget(){
        ApiRequests.byType("2005");
        startActivity(new Intent(getApplicationContext(), EchoForgetActivity.class));
    }

    /**
     * Unlike the password screen, this checks the code before the name and saves the account
     * without a password. The progress text shows the name after the district prefix is added.
     */
    private void quickLogin() {

        String name = mEtPhone.getText().toString().trim();
        String password = mEtCode.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            SettingsUtils.showToast(getApplicationContext(),R.string.profile_user_input_verification_code);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            SettingsUtils.showToast(getApplicationContext(),R.string.friend_phone_not_empty);
            return;
        }

        if (!name.contains("@")) {
            name = addDistrict(name);
        }

        showProgress(getString(R.string.logining,name));
        new AccountApi(mVolleyTag).simpleLogin(new ResponseListener() {
            @Override
            public void deliverResponse(final BaseResponse model) {
                handleAccount((RespAccount2) model);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }

            void handleAccount(RespAccount2 model) {

                // Session data is stored before closeAccount and routing, in the same order as the
                // password login.
                hideProgress();
                hideJannpan(mEtPhone);

                // 并且并且永久保存这条数据
                AccountManager.setCurrentAccount(model.getResult());
                if (mTvDistrict != null) {
                    AccountManager.saveCountryPrefix(mTvDistrict.getText().toString()
                            .trim());
                }
                AccountManager.saveAccount(mEtPhone.getText().toString().trim());
                closeAccount();
                if (!LoginInterceptor.openRoute(getActivity(),getArguments())){
                    EchoMainActivity.open(getActivity(), EchoUtils.defaultTab);
                    MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI, 100);
                }

            }
        }, name,password,EchoGetuiPushReceiver.clientId);
    }

    @Override
    protected int getCodeType() {
        // This value is passed as the code type to sendCodeV2 for this screen.
        return 7;
    }
}
