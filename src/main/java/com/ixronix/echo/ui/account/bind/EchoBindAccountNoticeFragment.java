/*
 * Confirmation screen that shows the current account's name next to the name of the account passed
 * in its arguments. On confirm it calls the presenter's bind method for the platform stored in
 * those arguments. The three static open overloads fill the argument bundle, each writing the
 * platform under the same key and the other account under "ABCEDEDE". Each then starts this
 * fragment in the fragment container activity.
 */
package com.ixronix.echo.ui.account.bind;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.user.MThirdAccount;

import nucleus.factory.RequiresPresenter;

/**
 * 绑定确认页面
 *
 */
@RequiresPresenter(EchoBindPresenter.class)
public class EchoBindAccountNoticeFragment extends EchoBaseBindFragment<EchoBindPresenter> {

    @BindView(R.id.current_account_tv)
    TextView mCurrentAccountTv;
    @BindView(R.id.merge_account_tv)
    TextView mMergeAccountTv;
    @BindView(R.id.bind_merge_desc)
    TextView mBindMergeDesc;
    @BindView(R.id.sure_tv)
    TextView mSureTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view built by the base class so initView and onClick
        // can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        mCurrentAccountTv.setText(EchoUtils.getCurrentAccount().getName());
        mMergeAccountTv.setText(getMergeAccount());
        mSureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mSureTv) {
            // SINA and WECHAT send the stored authorization data and E_MALI sends the stored
            // email. Every other platform, including PHONE set by the phone overload, takes the
            // phone path with the stored phone, code and password.
            if (getPlatform() == ThirdAuth.Platform.SINA || getPlatform() == ThirdAuth.Platform.WECHAT) {
                getPresenter().bindThirdAccount(getPlatform(), getAuthData());
            } else if (getPlatform() == ThirdAuth.Platform.E_MALI) {
                getPresenter().bindEmail(getEmail(), 1);
            } else {
                getPresenter().bindPhone(getPhone(), getCode(), getPassword(), 1);
            }
        }
    }

    private String getMergeAccount() {
        try {
            // Any exception is caught, so a missing bundle, a missing entry or a null account all
            // yield an empty string.
            MAccount mAccount = (MAccount) getArguments().getSerializable("ABCEDEDE");
            return mAccount.getName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_echo_bind_account_notice;
    }

    /**
     * 打开绑定手机
     */
    public static void open(FragmentActivity activity, MThirdAccount data, String phone, String veriCode, String password, MAccount mAccount) {
        // Unlike the other two overloads, this one starts from the bundle getBundle builds for the
        // row data and then adds the phone form values.
        Bundle bundle = getBundle(data);
        bundle.putString("KEY_PHONE", phone);
        bundle.putString("KEY_CODE", veriCode);
        bundle.putString("KEY_PASSWORD", password);
        bundle.putSerializable("ABCEDEDE", mAccount);
        bundle.putSerializable("KEY_CHANGE_PHONE_NUM", ThirdAuth.Platform.PHONE);
        EchoFragmentContainerActivity.open(activity, EchoBindAccountNoticeFragment.class, bundle);
    }

    /**
     * 打开绑定第三方账号
     */
    public static void open(FragmentActivity activity, ThirdAuth.AuthData authData, ThirdAuth.Platform platform, MAccount mAccount) {
        // No MThirdAccount is stored here, only the auth data, the platform and the other account.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_AUTH_DATA", authData);
        bundle.putSerializable("KEY_CHANGE_PHONE_NUM", platform);
        bundle.putSerializable("ABCEDEDE", mAccount);
        EchoFragmentContainerActivity.open(activity, EchoBindAccountNoticeFragment.class, bundle);
    }

    /**
     * 打开绑定邮箱
     */
    public static void open(FragmentActivity activity, String email, MAccount mAccount) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_EMAIL", email);
        bundle.putSerializable("KEY_CHANGE_PHONE_NUM", ThirdAuth.Platform.E_MALI);
        bundle.putSerializable("ABCEDEDE", mAccount);
        EchoFragmentContainerActivity.open(activity, EchoBindAccountNoticeFragment.class, bundle);
    }
}
