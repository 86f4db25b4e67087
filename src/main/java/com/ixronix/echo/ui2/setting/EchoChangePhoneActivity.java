/*
 * First step of changing the account phone number: a screen that prefills the current number, asks
 * the server to send a code to it and, on Next, submits the number and code. A success opens the
 * second step with that number and code in a bundle. The second step subclasses this fragment and
 * overrides only the request hooks. Every server call goes through postRequest, which hands an
 * action number and up to two phone/code pairs to UserApi2.changePhone. Each callback hides the
 * progress indicator.
 */
package com.ixronix.echo.ui2.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.AccountFragment;
import com.garvobex.framwork.BaseFragment;

/**
 * Hosts ChangePhoneFragment as its only pane.
 */
public class EchoChangePhoneActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new ChangePhoneFragment();
    }

    public static class ChangePhoneFragment extends AccountFragment {

        private   UserApi2 mApiUser;
        private   View     mVNext;

        /**
         * Created on first use with mVolleyTag, then reused for every request from this fragment.
         */
        protected UserApi2 getApiUser() {
            if (mApiUser == null) {
                mApiUser = new UserApi2(mVolleyTag);
            }
            return mApiUser;
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.echo_fragment_change_phone;
        }

        @Override
        protected String topTitle() {
            return getString(R.string.profile_user_modify_phone_num);
        }

        @Override
        public void initView() {
            super.initView();

            mVNext = findViewById(R.id.v_next);

            // mEtPhone and mEtCode are fields of AccountFragment. They must be assigned here,
            // before autoFillPhone reads mEtPhone.
            mEtPhone = (EditText) findViewById(R.id.register_phone_et);
            mEtCode = (EditText) findViewById(R.id.register_vcode);

            mVNext.setOnClickListener(this);

            autoFillPhone();
        }

        /**
         * Fills in the logged-in account's phone when one is stored; otherwise the field is left
         * as it is. Package-private so the second step can override it.
         */
        void autoFillPhone() {
            MAccount mAccount = EchoUtils.getCurrentAccount();
            if (mAccount == null) {
                return;
            }
            if (!TextUtils.isEmpty(mAccount.getPhone())) {
                mEtPhone.setText(mAccount.getPhone());
            }
        }

        @Override
        public void onClick(View v) {
            // Runs first so AccountFragment can handle its own views; only v_next is handled
            // below.
            super.onClick(v);
            int id = v.getId();
            if (id == R.id.v_next) {
                String phone = mEtPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    toast(R.string.friend_phone_not_empty);
                    mEtPhone.requestFocus();
                    return;
                }

                // Unlike the phone, the code is not trimmed, so a code made only of spaces passes
                // the empty check.
                String code = mEtCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    toast(R.string.profile_user_input_verification_code);
                    mEtCode.requestFocus();
                    return;
                }

                showProgress(R.string.submitting);

                // Input without "@" is treated as a phone number and passed through addDistrict;
                // input with "@" is sent unchanged. Both branches post the same request.
                if (!phone.contains("@")) {
                    phone = addDistrict(phone);
                    postPhoneAndCode(phone, code);
                } else {
                    postPhoneAndCode(phone, code);
                }
            }
        }

        /**
         * Asks for a code with action 1 and only the phone filled in. On success the progress is
         * hidden and daojishi is started. On error mSendCode is set enabled again.
         */
        @Override
        protected void getCodeFromNet(String phone) {
            postRequest(new PhoneRequestCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    super.deliverResponse(response);
                    hideProgress();
                    daojishi();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hideProgress();
                    mSendCode.setEnabled(true);
                }
            }, 1, phone, null, null, null);
        }

        /**
         * Action 2 with the phone and code as the old pair. On success the same phone (after
         * addDistrict when it was applied) and the code go to the second step under OLD_PHONE and
         * OLD_CODE.
         */
        protected void postPhoneAndCode(final String phone, final String code) {
            postRequest(new PhoneRequestCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    hideProgress();

                    Bundle bundle = new Bundle();
                    bundle.putString(EchoChangePhoneSecondActivity.OLD_PHONE, phone);
                    bundle.putString(EchoChangePhoneSecondActivity.OLD_CODE, code);
                    showActivity(EchoChangePhoneSecondActivity.class, bundle);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hideProgress();
                }
            }, 2, phone, code, null, null);
        }

        /**
         * Single point where requests are sent, so subclasses only change the action and which
         * pair is filled. Returns the request built by UserApi2.
         */
        protected BaseRequest postRequest(PhoneRequestCallback callback, int action, String oldPhone, String oldCode, String
                newPhone, String newCode) {
            return getApiUser().changePhone(callback, action, oldPhone, oldCode, newPhone, newCode);
        }
    }

    /**
     * No-op base for the anonymous callbacks, so each one overrides only what it needs; the super
     * calls made from them do nothing.
     */
    static class PhoneRequestCallback implements ResponseListener<BaseResponse> {

        @Override
        public void deliverResponse(BaseResponse response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

}
