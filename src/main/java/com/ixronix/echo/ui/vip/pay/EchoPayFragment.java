/*
 * Payment panel that acts as the view side of EchoPayContract. The presenter pushes the title,
 * product name, amount, tips, coupon and button label through the setters, and user actions go
 * back to it: confirm, coupon row, and a change of pay type. newInstance sets the presenter and
 * also stores the PayRequest in the arguments under "key_pay_request", so onActivityCreated can
 * build a new presenter when the fragment exists without one. The presenter's start runs on every
 * resume and again on each pay-type change, and a coupon picked elsewhere arrives as an event and
 * is written into the presenter's request.
 */
package com.ixronix.echo.ui.vip.pay;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;

/**
 * 支付面板
 */
public class EchoPayFragment extends EchoBasePayFragment implements EchoPayContract.View {
    @BindView(value = R.id.top_title)
    TextView mTopTitleView;
    @BindView(value = R.id.l_content)
    LinearLayout mLContent;
    @BindView(value = R.id.product_name_tv)
    TextView mProductNameView;
    @BindView(value = R.id.product_name_left_tv)
    TextView mProductNameLeftView;
    @BindView(value = R.id.need_pay_tv)
    TextView mNeedPayView;
    @BindView(value = R.id.confirm_pay_bt)
    Button mConfirmPayView;
    @BindView(value = R.id.pay_tips_tv)
    TextView mNeedPayTipsView;
    @BindView(value = R.id.coupon_info_tv)
    TextView mCouponInfoTv;
    @BindView(value = R.id.coupon_ll)
    View mCouponLl;
    @BindView(value = R.id.line_coupon)
    View mLineCoupon;
    @BindView(value = R.id.tv_bind_phone)
    TextView mTvBindPhone;
    /**
     * Holds the pay-type rows that renderPayTypes adds to mLContent.
     */
    PayTypesHolder mPayHolder;
    private EchoPayContract.Presenter mPresenter;

    @Override
    protected int createContentView() {
        return R.layout.echo_pay_dialog_fragment;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment recreated by the framework uses the no-argument constructor, so newInstance's
        // presenter is absent; it is rebuilt from the saved request in the arguments.
        if (mPresenter == null && getArguments() != null) {
            setPresenter(new EchoPayPresenter(this, (PayRequest) getArguments().getSerializable("key_pay_request")));
        }
        mTopLeftView.setImageResource(R.drawable.ic_close);
        renderPayTypes();
    }


    @Override
    public void onResume() {
        super.onResume();
        // start is rerun on every resume, so the presenter must be set by this point, either by
        // newInstance or by onActivityCreated.
        mPresenter.start();
    }

    private void renderPayTypes() {
        // With no request, no rows are added and mPayHolder stays unset.
        if (mPayRequest == null) {
            return;
        }
        mPayHolder = new PayTypesHolder(mLContent);
        // Any change of pay type reruns the presenter's start, so the amount, tips and button
        // label are pushed again for the new style.
        mPayHolder.setOnPayChangeListener(style -> mPresenter.start());
        mPayHolder.setData(mPayRequest);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // The rows are appended to mLContent each time this runs.
        mLContent.addView(mPayHolder.itemView, param);
    }

    @OnClick(value = R.id.confirm_pay_bt)
    public void confirmPay() {
        mPresenter.pay();
    }


    @Override
    public void setTitle(final String title) {
        mTopTitleView.setText(title);
    }

    @Override
    public void setProductName(final String productName) {
        mProductNameView.setText(productName);
    }


    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        // Pops the child fragment back stack first; only when it has nothing to pop does the panel
        // close through touchOutSide.
        if (checkBackStack(fm)) {
            fm.popBackStack();
        } else {
            touchOutSide();
        }
        // Returns true in both branches, so back presses always stop at this fragment.
        return true;
    }

    @OnClick(value = R.id.coupon_ll)
    public void chooseCoupon() {
        mPresenter.selectCoupon();
    }

    @Override
    public void setCoupon(MCoupon coupon) {
        // A null coupon hides both the coupon row and its divider line.
        if (coupon == null) {
            mCouponLl.setVisibility(View.GONE);
            mLineCoupon.setVisibility(View.GONE);
        } else {
            mCouponLl.setVisibility(View.VISIBLE);
            mLineCoupon.setVisibility(View.VISIBLE);
            mCouponInfoTv.setText(coupon.getTitle());
            // Hides the bind-phone hint when the coupon count is non-zero or the account has a
            // phone. For example, with a count of 0 and an empty phone, the hint keeps whatever
            // visibility it had.
            if (coupon.getCount() != 0 || !TextUtils.isEmpty(EchoUtils.getCurrentAccount().getPhone())) {
                mTvBindPhone.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void setNeedPay(String pay) {

        mNeedPayView.setText(pay);
    }


    @Override
    public void setNeedPayTips(String payTips) {
        // Empty or null tips hide the tips view instead of showing blank text.
        if (TextUtils.isEmpty(payTips)) {
            mNeedPayTipsView.setVisibility(View.GONE);
        } else {
            mNeedPayTipsView.setVisibility(View.VISIBLE);
            mNeedPayTipsView.setText(payTips);
        }
    }

    @Override
    public void setPayStyleName(String payStyle) {
    }

    @Override
    public void setPayButton(@StringRes int resId) {
        mConfirmPayView.setText(resId);
    }


    @Override
    public void back() {
        // Routes through onBackPressed, so a child back stack entry is popped before the panel
        // closes.
        onBackPressed();
    }

    @Override
    public void dismiss() {
        touchOutSide();
    }

    @Override
    public void setPresenter(EchoPayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public static EchoPayFragment newInstance(final PayRequest data) {
        // The presenter is set here directly, and the same request is stored in the arguments for
        // recreation.
        EchoPayFragment fragment = new EchoPayFragment();
        Bundle bundle = new Bundle();
        fragment.setPresenter(new EchoPayPresenter(fragment, data));
        bundle.putSerializable("key_pay_request", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment dispatchOnBackPressed(final FragmentActivity activity) {
        // Only looks the fragment up by its class-name tag and returns it, or null; it does not
        // forward the back press.
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(EchoPayFragment.class.getName());
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        super.onEventMainThread(event);
        // Only SELECT_DISCOUNT_COUPON is handled here. The event tag must be a PayRequest, and
        // only its coupon is copied into the presenter's current request.
        switch (event.getEventBusType()) {
            case SELECT_DISCOUNT_COUPON:
                PayRequest data = (PayRequest) event.getTag();
                mPresenter.getPayRequest().setCoupon(data.getCoupon());
                break;
        }
    }
}
