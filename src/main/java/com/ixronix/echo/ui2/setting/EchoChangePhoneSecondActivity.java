/*
 * Second step of the phone change. It shows the same layout, retitled, for entering the new
 * number. It reads the old phone and code handed over by the first step and sends them with the
 * new number when asking for a code. On submit it posts the new number and code. A success updates
 * the stored account and opens the success screen. If the old phone is missing, both requests stop
 * with a toast.
 */
package com.ixronix.echo.ui2.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;

public class EchoChangePhoneSecondActivity extends EchoBaseActivity {
    /**
     * Bundle keys shared with the first step, which writes them; getArgs reads them.
     */
    static final String OLD_PHONE = "OLD_PHONE";
    static final String OLD_CODE = "OLD_CODE";


    @Override
    protected BaseFragment onCreatePane() {
        // Passes the launching intent's extras straight through as the fragment's arguments.
        return ChangePhoneSecondFragment.newInstance(
                getIntent().getExtras());
    }

    public static class ChangePhoneSecondFragment extends EchoChangePhoneActivity.ChangePhoneFragment {

        private String mOldPhone;
        private String mOldCode;

        private TextView mTvTitle;

        static ChangePhoneSecondFragment newInstance(Bundle bundle) {
            ChangePhoneSecondFragment fragment = new ChangePhoneSecondFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.echo_fragment_change_phone;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Arguments are read here, before initView, so the old pair is ready before any click.
            super.onCreate(savedInstanceState);
            getArgs();
        }

        /**
         * Reads both values only while mOldPhone is still null. Returns the old phone, or null
         * when there are no arguments or no OLD_PHONE entry.
         */
        public String getArgs() {
            if (mOldPhone == null) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    mOldPhone = bundle.getString(OLD_PHONE);
                    mOldCode = bundle.getString(OLD_CODE);
                }
            }
            return mOldPhone;
        }

        @Override
        public void initView() {
            super.initView();
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvTitle.setText(R.string.input_new_phone);
        }

        /**
         * Left empty so the field for the new number is not prefilled with the current one.
         */
        @Override
        void autoFillPhone() {

        }

        private boolean hasOldPhone() {
            if (mOldPhone == null) {
                toast(R.string.back_previous);
                return false;
            }
            return true;
        }

        /**
         * Action 3 with the old phone and code plus the new phone. The callbacks behave like the
         * first step's.
         */
        @Override
        protected void getCodeFromNet(String phone) {
            if (!hasOldPhone()) {
                return;
            }
            postRequest(new EchoChangePhoneActivity.PhoneRequestCallback() {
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
            }, 3, mOldPhone, mOldCode, phone, null);
        }

        /**
         * Action 4 with only the new phone and code. The phone has already passed through the
         * inherited onClick, so addDistrict was applied unless it contains "@".
         */
        @Override
        protected void postPhoneAndCode(final String phone, String code) {
            if (!hasOldPhone()) {
                return;
            }
            postRequest(new EchoChangePhoneActivity.PhoneRequestCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    hideProgress();

                    // Updates the in-memory account, saves the prefix shown in mTvDistrict when
                    // that view exists, and stores the phone through AccountManager before the
                    // success screen opens.
                    EchoUtils.getCurrentAccount().setPhone(phone);
                    if (mTvDistrict != null && (mTvDistrict.getText() != null || mTvDistrict.length() > 0)) {
                        AccountManager.saveCountryPrefix(mTvDistrict.getText().toString().trim());
                    }
                    AccountManager.saveAccount(phone);

                    showActivity(EchoChangePhoneSuccessActivity.class);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    hideProgress();
                }
            }, 4, null, null, phone, code);
        }
    }
}
