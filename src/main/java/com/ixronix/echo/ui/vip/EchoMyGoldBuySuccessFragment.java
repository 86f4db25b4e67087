/*
 * Shows the purchase-success page: a header with the current account's avatar, name and status,
 * and a colored line naming the purchased VIP type. createView inflates the layout. initView then
 * finds the views, wires the back button, sets the title and fills the header and the VIP line.
 * The arguments must therefore already be set, as EchoMyGoldBuySuccessActivity does. Tapping back
 * opens the main screen.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMyGoldBuySuccessFragment extends EchoBaseFragment {

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        mContentView = (ViewGroup) inflate(R.layout.my_gold_buy_success, null);
    }

    private TextView mBuyVipType;

    @Override
    public void initView() {
        super.initView();
        mBuyVipType = (TextView) findViewById(R.id.tv_buy_vip_type);
        findViewById(R.id.bt_back).setOnClickListener(this);
        setTitle(R.string.purchase_succeed);
        initHeadView();
        initBundle();

    }

    /**
     * getString is called on the arguments directly, so they must be set before initView. The type
     * is formatted with the same texts and colors as the purchase line in
     * EchoMyGoldBuyResultFragment.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        String buyVipType = bundle.getString(EchoMyGoldBuyResultFragment.BUY_VIP_TYPE);

        mBuyVipType.setText(StringUtils.getHtmlString(getString(R.string.vip_purchase_succeed),
                buyVipType,
                getString(R.string.my_gold_success_set_meal),
                AppConstants.DEFAULT_TEXT_COLOR,
                "#6ED56C", AppConstants.DEFAULT_TEXT_COLOR));

    }

    /**
     * Header values keep the layout's defaults when no account is current; only the status line is
     * always set.
     */
    private void initHeadView() {
        MAccount mCurrentAccount = AccountManager.getCurrentAccount();
        CircleImageView mHeadUserAvatar = (CircleImageView) findViewById(R.id.ci_head_avatar);
        if (mCurrentAccount != null) {
            ImageLoadUtils.loadImage(mCurrentAccount.getAvatar(), mHeadUserAvatar,
                    R.drawable.pic_default_200_200);
        }
        TextView mUserName = (TextView) findViewById(R.id.tv_user_name);
        if (mCurrentAccount != null) {
            mUserName.setText(mCurrentAccount.getName());
        }
        TextView mVipStatus = (TextView) findViewById(R.id.tv_vip_status);
        mVipStatus.setText(R.string.vip_purchase_succeed);
    }

    /**
     * CallSuper makes overriding subclasses call this method; it first lets the base class handle
     * the click, then handles the back button.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back:
                EchoMainActivity.open(getActivity());
                break;
        }
    }
}
