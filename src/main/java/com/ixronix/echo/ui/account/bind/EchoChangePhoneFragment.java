/*
 * First step of changing the bound phone. It shows the current number with highlighting and asks
 * for a new number with a district code. After a confirm dialog, it opens the verify-code screen
 * for the new number with the same account record.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MThirdAccount;

public class EchoChangePhoneFragment extends EchoBaseBindEditFragment {

    public static void open(Context context, MThirdAccount bind) {
        EchoFragmentContainerActivity.open(context, EchoChangePhoneFragment.class, getBundle(bind));
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar.setTitle(R.string.bind_change_phone);
        // The current number is placed into the bind_current_phone text with two colours.
        Spanned desc = StringUtils.getHtmlString(getString(R.string.bind_current_phone), getBind().getPlatform_id(), "#666666", "#6ED56C");
        mDescTv.setText(desc);
        mEt.setHint(R.string.purchase_input_phone);
        showDistrict();
        mSureTv.setText(R.string.profile_user_next_step);
        mChangePhoneDescTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here; super.onClick is not called.
        if (v == mSureTv) {
            // The static district code is written before the number is checked, so it changes even
            // when the input is empty or repeated.
            sDistrictCode = mDistrictTv.getText().toString().trim();
            final String phone = mEt.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                return;
            }

            // The trimmed input is compared as plain text with getPlatform_id(); the same number
            // typed with different formatting is not caught.
            if (phone.equals(getBind().getPlatform_id())) {
                MessageUtil.toast(R.string.change_bind_phone_num_repeat);
                return;
            }
            new PromptDialog.Builder()
                    .setTitle(getString(R.string.bind_confirm_phone_num))
                    .setMessage(getString(R.string.bind_confirm_phone_message, phone))
                    .setConfirmTitleRes(R.string.cancel)
                    .setCancelTitleRes(R.string.dialog_continue)
                    .setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Verification targets the newly typed number, not the current one.
                            EchoVerifyCodeFragment.open(getActivity(), getBind(), phone,
                                    6, 1);
                        }
                    })
                    .show3(getFragmentManager());
        }
    }
}
