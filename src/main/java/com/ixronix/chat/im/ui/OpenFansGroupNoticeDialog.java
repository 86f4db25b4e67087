/*
 * Prompt dialog whose content and buttons depend on an int type that show passes in the EXTRA_INT
 * argument. Type 0 lets the user open the editor for a group they created. Type 1 is an update
 * notice whose button finishes the host activity. Type 2 offers a group level setting and reports
 * to the server that this popup was shown. The group paths fetch the joined groups and act on the
 * first one whose creator id equals the current user id. Cancel in every type reports the popup
 * through showPopup without opening anything.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.retrofit.ApiSystem;
import com.ixronix.echo.ui2.group.GroupLevelSettingActivity;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

public class OpenFansGroupNoticeDialog extends BasePromptDialog {
    private TextView mCancelTv;
    private Button mSureBtn;
    private ImageView mIv1;

    @Override
    protected void initViews() {
        // Lets the card shrink to its content and rounds its corners by 10dp.
        mCardView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mCardView.setRadius(ViewUtils.dp2Px(10));
        mIv1 = (ImageView) findViewById(R.id.iv1);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        // A type other than 0, 1 or 2 keeps the layout defaults and leaves the confirm button
        // without a listener.
        int type = getArguments().getInt("EXTRA_INT");
        switch (type) {
            case 0:
                mSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGroupInfo(true);
                    }
                });
                break;
            case 1:
                mCancelTv.setVisibility(View.GONE);
                mSureBtn.setText(R.string.i_see);
                mIv1.setImageResource(R.drawable.bg_fans_group_update);
                mIv1.getLayoutParams().height = ViewUtils.dp2Px(248);
                mSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the whole host activity, not just the dialog.
                        getActivity().finish();
                    }
                });
                break;
            case 2:
                mSureBtn.setText(R.string.set_group_price);
                mIv1.setImageResource(R.drawable.bg_group_level_pop);
                mIv1.getLayoutParams().height = ViewUtils.dp2Px(327.45764f);
                mSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupSetting();
                    }
                });
                // Fire-and-forget report with an empty response handler. It is sent every time a
                // type 2 dialog builds its views.
                RetrofitApi.create2(ApiSystem.class).showGroupLevelPopup(1)
                        .compose(RxFunctions.applyNetSchedulers())
                        .subscribe(new HttpSubscriber<RespIndexHome>() {
                            @Override
                            public void deliverResponse(RespIndexHome respIndex) {

                            }
                        });
                break;
        }
        // Shared by all types. It dismisses at once, while the showPopup report from
        // getGroupInfo(false) completes later.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGroupInfo(false);
                dismiss();
            }
        });
    }

    private void groupSetting() {
        // Dismisses after the loop whether or not an own group was found, so the dialog closes
        // even when nothing opens.
        ChatUtils.getJoinedGroup().subscribe(new HttpSubscriber<List<GroupInfo>>() {
            @Override
            public void deliverResponse(List<GroupInfo> groupInfos) {
                for (GroupInfo g : groupInfos) {
                    if (g.getCreated_user_id().equals(AccountManager.getUserId())) {
                        GroupLevelSettingActivity.open(getActivity(), g.getId(), true);
                        break;
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * With isEdit true, the editor for the user's own group opens first. Either way the group id
     * is reported through showPopup with "1" and the dialog dismisses. If no joined group was
     * created by the current user, nothing happens and the dialog stays open.
     */
    private void getGroupInfo(final boolean isEdit) {
        ChatUtils.getJoinedGroup().subscribe(new HttpSubscriber<List<GroupInfo>>() {
            @Override
            public void deliverResponse(List<GroupInfo> groupInfos) {
                for (GroupInfo g : groupInfos) {
                    if (g.getCreated_user_id().equals(AccountManager.getUserId())) {
                        if (isEdit) {
                            CreateGroupActivity.open(getActivity(), g);
                        }
                        RetrofitApi.create2(ApiSystem.class).showPopup(g.getId(), "1")
                                .compose(RxFunctions.applyNetSchedulers())
                                .subscribe();
                        dismiss();
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_open_fans_group_notice;
    }

    /**
     * Right after showing, also sets group_new_popup to 0 and saves the system setting.
     */
    public static void showNoticeDialog(FragmentManager fragmentManager, int type) {
        show(fragmentManager, type);
        MSystem.getSystemSetting().group_new_popup = 0;
        MSystem.saveSetting();
    }

    /**
     * Shows type 1, the update notice, and leaves the setting flag unchanged.
     */
    public static void showUpdateDialog(FragmentManager fragmentManager) {
        show(fragmentManager, 1);
    }

    /**
     * The type travels in the EXTRA_INT argument and is read back in initViews.
     */
    public static void show(FragmentManager fragmentManager, int type) {
        OpenFansGroupNoticeDialog dialog = new OpenFansGroupNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_INT", type);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "OpenFansGroupNoticeDialog");
    }
}
