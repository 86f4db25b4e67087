/*
 * Purchase-success screen of the limited-amount flow. It inflates its own layout, binds its views
 * with Butter Knife, and titles the shop header with the purchase-succeeded string while hiding
 * both header icons. The confirm button closes the whole hosting activity.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.echo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoLimitAmountChooseGiftFragment extends EchoLimitAmountBaseFragment {

    @BindView(R.id.ci_head_avatar)
    CircleImageView mCiHeadAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_vip_status_title)
    TextView mTvVipStatusTitle;
    @BindView(R.id.tv_vip_status)
    TextView mTvVipStatus;
    @BindView(R.id.rl_head)
    LinearLayout mRlHead;
    @BindView(R.id.tv_buy_vip_type)
    TextView mTvBuyVipType;
    @BindView(R.id.confirm_choose_tv)
    TextView mConfirmChooseTv;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The layout is inflated into mContentView after the base createView runs, so the base
        // class can attach it.
        mContentView = (ViewGroup) inflate(R.layout.limit_amount_choose_gift_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound only when the base class produced a view, which avoids binding against
        // null.
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        setShopTitle(R.string.purchase_succeed);
        hideLeftIcon();
        hideRightIcon();
    }

    @OnClick(R.id.confirm_choose_tv)
    public void openBuySuccess() {
        // This finishes the entire activity rather than popping back to an earlier shop screen.
        getActivity().finish();
    }

}
