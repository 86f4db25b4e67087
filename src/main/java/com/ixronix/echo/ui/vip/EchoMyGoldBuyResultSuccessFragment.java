/*
 * Shows the confirmation page after the missing account details are saved. It inflates its layout,
 * fills the header with the current account's avatar and name plus the purchase-succeeded status,
 * and sends a tap on the back button to the main screen. createView must inflate the layout before
 * initView and initListener look up the views. This page reads no arguments.
 */
package com.ixronix.echo.ui.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMyGoldBuyResultSuccessFragment extends EchoBaseGoldFragment {

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        mContentView = (ViewGroup) inflate(R.layout.my_gold_buy_result_success, null);
    }

    /**
     * Avatar and name keep the layout's defaults when there is no current account; the status line
     * is set either way.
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

    @Override
    public void initView() {
        super.initView();
        initHeadView();

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.bt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_back:
                // Opens the main screen; this activity is not finished here.
                EchoMainActivity.open(getActivity());
                break;
        }
    }
}
