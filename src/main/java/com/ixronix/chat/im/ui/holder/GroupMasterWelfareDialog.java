/*
 * Prompt dialog that announces a group welfare and links to its detail page. show() stores the
 * MWelfare in the arguments under "EXTRA_DATA" and shows the dialog with a fixed tag. initViews
 * reads it back and dismisses straight away if it is missing. Otherwise it shows the welfare name
 * and award open date. The button opens the detail web page and then closes the dialog.
 */
package com.ixronix.chat.im.ui.holder;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.MWelfare;

public class GroupMasterWelfareDialog extends BasePromptDialog {
    private TextView mTvInfo;
    private Button   mBtnShow;
    private MWelfare mData;

    public static void show(FragmentManager manager, MWelfare welfare) {
        GroupMasterWelfareDialog dialog = new GroupMasterWelfareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", welfare);
        dialog.setArguments(bundle);
        dialog.show(manager, "GroupMasterWelfareDialog");
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_group_master_welfare;
    }

    @Override
    protected void initViews() {
        mCardView.setRadius(ViewUtils.dp2Px(10));
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mBtnShow = (Button) findViewById(R.id.btn_show);
        mIvClose.setVisibility(View.VISIBLE);
        // The listener is attached before the null check, but it can only be reached when mData is
        // set, because a missing welfare dismisses the dialog.
        mBtnShow.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showDetail();
                dismiss();
            }
        });
        // Depends on the dialog being created through show(); otherwise getArguments() has no
        // bundle to read.
        mData = (MWelfare) getArguments().getSerializable("EXTRA_DATA");
        if (mData == null) {
            dismiss();
            return;
        }
        // award_open_date is formatted with a second-resolution pattern and placed on its own line
        // after the welfare name.
        String endTime = DateUtils.formatTimestamp(mData.award_open_date, "yyyy-MM-dd HH:mm:ss");
        String content = getString(R.string.gift_welfare_) + mData.name + "\n" + getString(R.string.award_open_date_) + endTime;
        mTvInfo.setText(content);
    }

    private void showDetail() {
        // The detail URL carries close=1 plus the welfare id and its group id. It is opened with
        // false and no extra parameter map.
        String url = "http://www.sample-host.example/group/welfare-info?close=1&welfare_id=" + mData.id + "&group_id=" + mData.group_id;
        EchoRouter.openWebView(getActivity(), url, false, null);
    }
}
