/*
 * Shows a purchase-failed screen with the current account's avatar and name and a "not opened" VIP
 * status. One button finishes the host activity to return to the previous screen. The back text
 * brings the VIP manager activity forward and clears the activities above it.
 */
package com.ixronix.echo.ui.vip;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMyGoldBuyFailFragment extends EchoBaseFragment{

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);

        // Inflates the failure layout as the content view without attaching it to a parent.
        mContentView=(ViewGroup) inflate(R.layout.my_gold_buy_fail,null);
        
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.bt_re_purchase).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        setTitle(R.string.purchase_failed);
        initHeadView();
    }

    private void initHeadView(){
        MAccount account = AccountManager.getCurrentAccount();
        CircleImageView portrait = (CircleImageView) findViewById(R.id.ci_head_avatar);
        // With no current account, the avatar and name keep whatever the layout shows. The status
        // text is set either way.
        if (account!=null)
            ImageLoadUtils.loadImage(account.getAvatar(), portrait, R.drawable.pic_default_200_200);
        TextView userName = (TextView) findViewById(R.id.tv_user_name);
        if (account!=null)
            userName.setText(account.getName());
        TextView vipStatus = (TextView) findViewById(R.id.tv_vip_status);
        vipStatus.setText(R.string.purchase_no_open);
    }

    @Override
    @CallSuper
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.bt_re_purchase:
                // Finishing the host returns to the screen that launched it, so the user can retry
                // the purchase there.
                getActivity().finish();
                break;
            case R.id.tv_back:
                backToVipManager();
                break;
        }
    }

    private void backToVipManager() {
        Intent intent = new Intent(getActivity(),EchoVipManagerActivity.class);
        // If a VIP manager instance is already in the task, CLEAR_TOP finishes the activities
        // above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
