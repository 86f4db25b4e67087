/*
 * Shows a purchase result screen with the current account's avatar and name and a status line set
 * from the vip_purchase_succeed string. Click listeners are attached in initListener rather than
 * initView. One button acts as a back press, and the back text opens the main activity.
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

public class EchoMyGoldBuyResultFailFragment extends EchoBaseGoldFragment {

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);

        mContentView=(ViewGroup) inflate(R.layout.my_gold_buy_result_fail,null);
        
    }

    @Override
    public void initView() {
        super.initView();


        initHeadView();

    }
    /**
     * A null current account leaves the avatar and name as laid out. Only the status line is set
     * in every case.
     */
    private void initHeadView(){
        MAccount account = AccountManager.getCurrentAccount();
        CircleImageView portrait = (CircleImageView) findViewById(R.id.ci_head_avatar);
        if (account!=null)
            ImageLoadUtils.loadImage(account.getAvatar(), portrait, R.drawable.pic_default_200_200);
        TextView userName = (TextView) findViewById(R.id.tv_user_name);
        if (account!=null)
            userName.setText(account.getName());
        TextView vipStatus = (TextView) findViewById(R.id.tv_vip_status);
        vipStatus.setText(R.string.vip_purchase_succeed);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.bt_re_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_re_submit:
                // Delegates to the activity's back handling, so this button behaves like the
                // system back key.
                getActivity().onBackPressed();
                break;
            case R.id.tv_back:
                // Opens the main activity. Unlike the other button, no finish or back call is made
                // here.
                EchoMainActivity.open(getActivity());
                break;

        }
    }
}
