/*
 * Final screen of the phone change flow. It shows a confirmation, and both its back view and the
 * top-left button use one listener to return to the settings activity.
 */
package com.ixronix.echo.ui2.setting;

import android.content.Intent;
import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoChangePhoneSuccessActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return ChangePhoneSuccessFragment.newInstance();
    }

    public static class ChangePhoneSuccessFragment extends EchoBaseFragment {

        static ChangePhoneSuccessFragment newInstance() {
            return new ChangePhoneSuccessFragment();
        }

        private View mVBack;

        @Override
        protected int contentLayoutRes() {
            return R.layout.echo_fragment_change_phone_success;
        }

        @Override
        protected String topTitle() {
            return getString(R.string.profile_user_modify_phone_num);
        }

        @Override
        public void initView() {
            super.initView();

            mVBack = findViewById(R.id.v_back);
            mVBack.setOnClickListener(mBackClickListener);

            // mIbLeft comes from the base fragment and may be absent, hence the null check.
            if (mIbLeft != null) {
                mIbLeft.setOnClickListener(mBackClickListener);
            }
        }

        private View.OnClickListener mBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };

        /**
         * When EchoSettingActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
         * activities above it, such as the earlier phone steps. finish then closes this one.
         */
        private void back() {
            Intent intent = new Intent(getActivity(), EchoSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
