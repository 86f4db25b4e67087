/*
 * Shows a host's famous-person badge and personal introduction on a profile page. bindAccount
 * fills the badge views through the account object and picks the intro text. setFragment makes the
 * badge open the famous-person guide when a current account exists.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model2.famous.GiftsAndLives;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;

/**
 * 个人详情   主播简要信息 ViewHolder
 */
public class UserInfoSummaryHolder extends ViewHolder {

    private LinearLayout famousPersonLayout;

    private LinearLayout famousPersonInnerLayout;

    private ImageView famousPersonIcon;

    private TextView famousPersonType1;

    private TextView famousPersonType2;

    private TextView famousPersonDes;

    private TextView signText;

    private GiftsAndLives gifts;


	public UserInfoSummaryHolder() {
        super(View.inflate(DeviceInfo.appContext,R.layout.user_info_summary_layout,null));
        initViews();
	}

    /**
     * Finds the badge views and the intro text once, so binding can run repeatedly on the same
     * holder.
     */
    public void initViews() {
        famousPersonLayout = (LinearLayout) itemView.findViewById(R.id.famous_pserson_ll);
        famousPersonInnerLayout = (LinearLayout) itemView.findViewById(R.id.famous_pserson_inner_ll);
        famousPersonIcon = (ImageView) itemView.findViewById(R.id.famous_person_icon);
        famousPersonType1 = (TextView) itemView.findViewById(R.id.famous_person_type_1);
        famousPersonType2 = (TextView) itemView.findViewById(R.id.famous_person_type_2);
        famousPersonDes = (TextView) itemView.findViewById(R.id.fanous_person_des_tv);

        signText = (TextView) itemView.findViewById(R.id.sign_tv);
    }

    /**
     * Only the account is bound; the gift data passed in is not read.
     */
    public void bindSummary(GiftsAndLives gifts, MAccount account) {
        bindAccount(account);

    }

    /**
     * The account must not be null, and neither must the current user id when the intro is empty,
     * because equals is called on it. The account fills in the six badge views itself.
     */
    public void bindAccount(MAccount account) {
        account.setFamousPersonInfo(famousPersonLayout,famousPersonInnerLayout,famousPersonIcon,famousPersonType1,famousPersonType2,famousPersonDes);
        // An empty intro shows a prompt to set one on the viewer's own profile, and a default
        // placeholder on anyone else's.
        if (TextUtils.isEmpty(account.getIntro())) {
            if (EchoCommon.getCurrentUserId().equals(account.getId())) {
                signText.setText("点击上方按钮设置简介");
            } else {
                signText.setText("这个人很懒，什么都没留下");
            }
        } else {
            signText.setText(account.getIntro());
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        if (famousPersonLayout != null) {
            famousPersonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide opens only when a current account exists; otherwise the tap does
                    // nothing.
                    if (EchoCommon.getCurrentAccount() != null) {
                        Intent intent = new Intent(UserInfoSummaryHolder.this.fragment.getActivity(),FamousPersonGuideActivity.class);
                        UserInfoSummaryHolder.this.fragment.startActivity(intent);
                    }
                }
            });
        }
    }
}
