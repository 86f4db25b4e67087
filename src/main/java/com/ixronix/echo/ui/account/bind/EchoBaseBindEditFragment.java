/*
 * A shared edit screen for binding flows. After the base fragment builds its view, it binds the
 * inputs, the confirm button and the district view with ButterKnife and routes their clicks to
 * onClick. Tapping the district view opens the district list, and a successful result writes the
 * returned district text into mDistrictTv. A CaptchaHolder is created only when the layout
 * contains the captcha area.
 */
package com.ixronix.echo.ui.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.account.CaptchaHolder;
import com.ixronix.echo.ui.account.EchoDistrictListActivity;

public class EchoBaseBindEditFragment<P extends BasePresenter> extends EchoBaseBindFragment<P> {

    @BindView(R.id.et0_ll)
    View mEt0Ll;
    @BindView(R.id.et0)
    EditText mEt0;
    @BindView(R.id.et0_desc_tv)
    TextView mEt0DescTv;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.et1)
    EditText mEt1;
    @BindView(R.id.sure_tv)
    TextView mSureTv;
    @BindView(R.id.desc_tv)
    TextView mDescTv;
    @BindView(R.id.verify_time_tv)
    TextView mVerifyTimeTv;
    @BindView(R.id.district_tv)
    TextView mDistrictTv;
    @BindView(R.id.change_phone_desc_tv)
    TextView mChangePhoneDescTv;
    @BindView(R.id.verify_code_error)
    TextView mVerifyCodeError;

    protected CaptchaHolder mCaptchaHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // mCaptchaHolder stays null for layouts without captcha_rl, so subclasses must null-check
        // it.
        if (findViewById(R.id.captcha_rl) != null) {
            mCaptchaHolder = new CaptchaHolder(this, findViewById(R.id.captcha_rl));
        }

        // Binding has to come after super.onCreateView, which builds the view tree. It also has to
        // come before the listener calls, which would otherwise run on null fields.
        ButterKnife.bind(this, view);
        mSureTv.setOnClickListener(this);
        mVerifyTimeTv.setOnClickListener(this);
        mDistrictTv.setOnClickListener(this);
        return view;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_bind_email;
    }

    @Override
    public void initView() {
        super.initView();
    }

    protected void showDistrict() {
        mDistrictTv.setVisibility(View.VISIBLE);
        // Shifts the input text 40dp to the right once the district view is visible.
        mEt.setPadding(ViewUtils.dp2Px(40), 0, 0, 0);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mDistrictTv == v) {
            EchoDistrictListActivity.open(EchoBaseBindEditFragment.this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mDistrictTv) {
            // -1 is Activity.RESULT_OK. Only request code 1 is handled, and a result without
            // extras leaves the district text unchanged.
            if ((-1 == resultCode) && (1 == requestCode)) {
                Bundle b = data.getExtras();
                if (b != null)
                    mDistrictTv.setText(b.getString("key_dist"));
            }
        }
    }

}
