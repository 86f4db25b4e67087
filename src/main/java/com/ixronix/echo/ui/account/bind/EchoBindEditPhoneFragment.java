/*
 * Phone-binding form. It shows the district prefix, hides the description and asks for a phone
 * number. The next step stores the district text in sDistrictCode and opens the verification
 * screen with the entered number, or shows an error when the input is empty.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.view.View;

import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.ui.account.EchoDistrictListActivity;

public class EchoBindEditPhoneFragment extends EchoBaseBindEditFragment {

    @Override
    protected String topTitle() {
        return getString(R.string.bind_phone);
    }

    @Override
    public void initView() {
        super.initView();
        showDistrict();
        mSureTv.setText(R.string.profile_user_next_step);
        mDescTv.setVisibility(View.GONE);
        mEt.setHint(R.string.purchase_input_phone);

        // Fills the district view with the default prefix before the user picks one.
        EchoDistrictListActivity.setDefaultDistPrefix(mDistrictTv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mSureTv == v) {
            nextStep();
        }
    }

    private void nextStep() {
        // Stored before the input is checked, so it is updated even when the number is empty.
        sDistrictCode = mDistrictTv.getText().toString().trim();
        String input = mEt.getText().toString().trim();
        // Only emptiness is checked here; the number's format is not validated.
        if (!StringUtils.isEmpty(input)) {
            EchoVerifyCodeFragment.open(getActivity(), getBind(), input, 6, 1);
        } else {
            MessageUtil.showMessage(R.string.my_gold_phone_num_error2);
        }
    }

    public static void open(Context ctx, MThirdAccount account) {
        EchoFragmentContainerActivity.open(ctx, EchoBindEditPhoneFragment.class, getBundle(account));
    }
}
