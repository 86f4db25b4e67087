/*
 * Shows the phone-binding screen for the account record passed in the arguments. It switches
 * between an unbound state, with a bind button and a description, and a bound state, with the
 * number and change or unbind actions. open packs the MThirdAccount into a Bundle and starts this
 * fragment in the container activity. onCreateView binds the views through Butter Knife, and
 * initView then calls showUI, so the fields must already be set when showUI runs. Clicks lead to
 * the edit-phone, change-phone or verify-code flows, and unbinding is only offered when canBind
 * returns true.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.user.MThirdAccount;

public class EchoBindPhoneFragment extends EchoBaseBindFragment {
    @BindView(R.id.phone_tv)
    TextView            mPhoneTv;
    @BindView(R.id.phone_ll)
    LinearLayout        mPhoneLl;
    @BindView(R.id.action_ll)
    LinearLayout        mActionLl;
    @BindView(R.id.phone_desc_tv)
    TextView            mPhoneDescTv;
    @BindView(R.id.bind_tv)
    TextView            mBindTv;
    @BindView(R.id.change_phone_tv)
    TextView mChangePhoneTv;
    @BindView(R.id.unbind_tv)
    TextView mUnbindTv;

    public static void open(Context context, MThirdAccount bind) {
        Bundle bundle = new Bundle();
        // putSerializable requires MThirdAccount to be Serializable; the record is stored under
        // this exact key string.
        bundle.putSerializable("EchoBindEmailFragmentEmailBind", bind);
        EchoFragmentContainerActivity.open(context, EchoBindPhoneFragment.class, bundle);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_bind_phone_1;
    }

    @Override
    protected String topTitle() {
        return getString(R.string.bind_phone);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so the inflated view exists; this call fills the @BindView
        // fields and attaches the click listeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        showUI();
    }

    private void showUI() {
        // The two branches set opposite visibilities on the same four views, so exactly one state
        // shows at a time.
        if (isBind()) {
            mBindTv.setVisibility(View.GONE);
            mPhoneDescTv.setVisibility(View.GONE);
            mActionLl.setVisibility(View.VISIBLE);
            mPhoneLl.setVisibility(View.VISIBLE);
            // The text comes from the bind_phone_result format, filled with the account's
            // getPlatform_id() value.
            mPhoneTv.setText(getString(R.string.bind_phone_result, getBind().getPlatform_id()));
            mTopBar.setTitle(R.string.bind_phone_title_already);
        } else {
            mBindTv.setVisibility(View.VISIBLE);
            mPhoneDescTv.setVisibility(View.VISIBLE);
            mActionLl.setVisibility(View.GONE);
            mPhoneLl.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.bind_tv, R.id.change_phone_tv, R.id.unbind_tv})
    public void onClick(View v) {
        // Only the three ids listed in @OnClick can arrive here, since those are the only views
        // given listeners.
        switch (v.getId()) {
            case R.id.bind_tv:
                EchoBindEditPhoneFragment.open(getActivity(), getBind());
                break;
            case R.id.change_phone_tv:
                EchoChangePhoneFragment.open(getActivity(),getBind());
                break;
            case R.id.unbind_tv:
                // When canBind is false, a cannot-unbind dialog is shown instead of starting
                // verification.
                if (canBind()) {
                    showUnbindDialog();
                } else {
                    showCannotUnbindDialog(getFragmentManager());
                }
                break;
        }
    }

    public void showUnbindDialog() {
        // In this dialog the cancel-side button is the one that proceeds to verification, while
        // the confirm side is labelled with the cancel string.
        new PromptDialog.Builder()
                .setTitle(getString(R.string.unbind_phone_notice))
                .setCancelClickListener(v -> {
                    // Starts code verification for the currently bound number, taken from
                    // getPlatform_id(), with the same account record.
                    EchoVerifyCodeFragment.open(getActivity(), getBind(), getBind().getPlatform_id(), 3, 2);
                })
                .setIconRes(R.drawable.ic_bind_warning)
                .setConfirmTitleRes(R.string.cancel)
                .setCancelTitleRes(R.string.dialog_sure)
                .setCancelTitleRes(R.string.unbind)
                .show3(getFragmentManager());
    }
}
