/*
 * Screen where the user enters an SMS verification code for a phone number, either to go on
 * binding or to unbind the phone. Sending a code calls sendCodeV2 and drives a ResendCountdown
 * shared by all instances. Submitting stores the trimmed input in mCode, and the presenter reads
 * it back through getCode before asking the server to check it. The presenter picks the next step
 * from the business type given to open: type 1 opens the set-password screen, and type 2 unbinds
 * and reports to the fragment's callback.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

import nucleus.factory.RequiresPresenter;

import rx.Observer;

@RequiresPresenter(EchoVerifyCodeFragment.EchoVerifyCodePresenter.class)
public class EchoVerifyCodeFragment extends EchoBaseBindEditFragment<EchoVerifyCodeFragment.EchoVerifyCodePresenter> {


    public static class EchoVerifyCodePresenter extends EchoBindPresenter<EchoVerifyCodeFragment> {

        /**
         * Sends the phone and the code last stored by the fragment's checkCode. The callback is
         * only used by the unbind branch, so for business type 1 it is never called. Any business
         * type other than 1 or 2 does nothing after a successful check.
         */
        public void checkCode(final int businessType, final Observer<? super BaseResponse> callback) {
            getApiUser().checkCode(getView().getPhone(), getView().getCode(), 0)
                    .compose(RxUtils.<BaseResponse>observeIoToMain())
                    .compose(RxFunctions.<BaseResponse>addProgressBar(this))
                    .subscribe(new HttpSubscriber<BaseResponse>() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            switch (businessType) {
                                // bind: go on to set a password
                                case 1:
                                    if (TextUtils.isEmpty(getView().getCode())){
                                        SettingsUtils.showToast(AppConfig.getApplication(),R.string.profile_user_input_verification_code);
                                        return;
                                    }
                                    String platform_id = getView().getBind().getPlatform_id();
                                    String phone = getView().getPhone();
                                    boolean isEMali = !TextUtils.isEmpty(platform_id) && !platform_id.equals(phone);
                                    EchoBindSetPasswordFragment.open(getView().getActivity(),getView().getBind(),getView().getPhone(),getView().getCode(),isEMali);
                                    break;
                                // unbind the phone
                                case 2:
                                    unbind(callback);
                                    break;
                            }

                        }

                        @Override
                        public void onErrorResponse(ApiException error) {
                            // Shows the inline error, which the text watcher in initView hides
                            // again as soon as the input changes.
                            getView().mVerifyCodeError.setVisibility(View.VISIBLE);
                        }
                    });
        }

        private void unbind(Observer<? super BaseResponse> observer) {
            // The subscription is registered with the presenter through add, and the observer is
            // the callback the fragment passed to checkCode.
            add(getApiUser().unbindPhone(getView().getPhone(),getView().getCode()).compose(RxUtils.<BaseResponse>observeIoToMain())
                    .compose(RxFunctions.<BaseResponse>addProgressBar(this))
                    .subscribe(observer));
        }

    }


    com.ixronix.echo.data.api2.AccountApi mApiAuth;
    /**
     * Static, so one ResendCountdown outlives individual fragment instances. initView either
     * creates it or rebinds it to the current views and session key.
     */
    static ResendCountdown mVerifyCodeManager;

    /**
     * Adds the phone, code type and business type to the bundle from getBundle(bind), then shows
     * this fragment inside EchoFragmentContainerActivity. bussinessType must be 1 or 2 for the
     * presenter to act after a successful check.
     */
    public static void open(Context con, MThirdAccount bind, String phone, int codeType, int bussinessType) {
        Bundle bundle = getBundle(bind);
        bundle.putString("KEY_PHONE", phone);
        bundle.putInt("KEY_CODE_TYPE", codeType);
        bundle.putInt("KEY_BUSINESS", bussinessType);
        EchoFragmentContainerActivity.open(con, EchoVerifyCodeFragment.class, bundle);
    }


    @Override
    protected String topTitle() {
        return getString(R.string.edit_verify_code);
    }


    @Override
    public void initView() {
        super.initView();
        mCaptchaHolder.show();
        mApiAuth = new com.ixronix.echo.data.api2.AccountApi(mVolleyTag);
        mDescTv.setText(getPhone());
        mSureTv.setText(R.string.profile_user_next_step);
        if (mVerifyCodeManager == null) {
            mVerifyCodeManager = new ResendCountdown(mVerifyTimeTv, mVerifyTimeTv).setPhone(getCodeSession());
        } else {
            mVerifyCodeManager.setCountdownView(mVerifyTimeTv).setResendView(mVerifyTimeTv).setPhone(getCodeSession());

        }
        mEt.setHint(R.string.bind_phone_code_et_hint);
        mVerifyTimeTv.setVisibility(View.VISIBLE);
        mVerifyTimeTv.setText(R.string.send);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error shown after a failed check.
                mVerifyCodeError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getCodeSession() {
        // Session key built from the phone, business type and code type. For example, phone
        // "5551234", business 2 and code type 1 give "5551234_2_1", which initView passes to the
        // countdown through setPhone.
        return getPhone() + "_" + getBusinessType() + "_" + getCodeType();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Submit checks the entered code, while tapping the countdown view clears the input and
        // requests a new code.
        if (view == mSureTv) {
            checkCode();
        } else if (view == mVerifyTimeTv) {
            mEt.setText("");
            sendCode();
        }
    }

    //______________________________提交验证码和再次发送验证码__________________________________________//

    private String mCode;

    private void checkCode() {
        // Kept in a field because the presenter reads it through getCode instead of receiving it
        // as an argument. Empty input returns without any message.
        mCode = mEt.getText().toString().trim();
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        ((EchoVerifyCodePresenter) getPresenter()).checkCode(getBusinessType(), new HttpSubscriber<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                AccountManager.saveAccount("");
                AccountManager.savePassword("");
                EchoBaseBindFragment.showUnbindSuccessDialog(ThirdAuth.Platform.PHONE, view -> EchoBaseBindFragment.finishBindAccountPage());
            }

            @Override
            public void onErrorResponse(ApiException error) {
                mVerifyCodeManager.stop();
            }
        });
    }

    private void sendCode() {
        // The number sent is sDistrictCode followed by the phone, together with the captcha text
        // and key from mCaptchaHolder. Success starts the resend countdown and shows a toast;
        // failure stops the countdown.
        mApiAuth.sendCodeV2(null, sDistrictCode + getPhone(), getCodeType(), getCaptcha(), getKey()).asObservable()
                .compose(RxFunctions.<BaseResponse>addProgressBar(this))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void onErrorResponse(ApiException error) {
                        mVerifyCodeManager.stop();
                    }

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        mVerifyCodeManager.start();
                        SettingsUtils.showToast(getActivity(), R.string.mobile_code_send_success);
                    }
                });
    }

    private String getCaptcha() {
        // Returns an empty captcha when there is no captcha holder, as getKey does for the key.
        return mCaptchaHolder == null ? "" : mCaptchaHolder.getCaptcha();
    }

    @Override
    public String getCode() {
        // Null until checkCode runs with non-empty input.
        return mCode;
    }

    public String getKey() {
        return mCaptchaHolder == null ? "" : mCaptchaHolder.getKey();
    }
}
