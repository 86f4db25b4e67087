/*
 * Binds one group member into a list row: a header label chosen by the member's title, avatar,
 * badge, display name, gag label, intro and a manage button. onAttach reads the viewer's own title
 * and the group id from a GroupMemberListFragment host, and setData uses that viewer title to
 * decide whether the manage button shows. Tapping manage opens GroupMemberDialog, whose callbacks
 * lead to confirmation dialogs. Those dialogs call the group API to toggle the manager role or the
 * gag, then post a refresh event so the list reloads. onAttach must run before setData, or mTitle
 * stays 0 and the button stays hidden.
 */
package com.ixronix.chat.im.ui.holder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.GroupMemberDialog;
import com.ixronix.chat.im.ui.GroupMemberListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupMember;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.utils.AccountManager;

public class GroupMemberItemHolder extends EchoItemDecoration.BaseItemSizeHolder<GroupMember> {
    /**
     * These values are compared both with GroupMember.getTitle() and with the viewer's mTitle; 0
     * and 2 are also the values sent to setManager.
     */
    public static final int TITLE_MEMBER  = 0;
    public static final int TITLE_OWNER   = 1;
    public static final int TITLE_MANAGER = 2;

    TextView  mLevelTv;
    ImageView mAvatarTv;
    ImageView mFamousIv;
    TextView  mNameTv;
    TextView  mGagTv;
    TextView  mInfoTv;
    TextView  mManageTv;

    /**
     * Filled only in onAttach and only when the host is a GroupMemberListFragment; otherwise
     * mGroupId stays null and mTitle stays 0, the same as TITLE_MEMBER.
     */
    String mGroupId;
    int    mTitle;

    /**
     * Leaves every view field null, so an instance built this way can only answer createHolder and
     * the margin methods.
     */
    public GroupMemberItemHolder() {
    }

    public GroupMemberItemHolder(final ViewGroup parent) {
        super(parent, R.layout.item_group_member_list);
        mLevelTv = (TextView) findViewById(R.id.level_tv);
        mAvatarTv = (ImageView) findViewById(R.id.avatar_iv);
        mFamousIv = (ImageView) findViewById(R.id.famous_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mGagTv = (TextView) findViewById(R.id.gag_tv);
        mInfoTv = (TextView) findViewById(R.id.info_tv);
        mManageTv = (TextView) findViewById(R.id.manage_tv);

        // The bordered background is built once per holder here rather than on each bind.
        GradientDrawable drawable = DrawableUtils.createBorderedDrawable(ViewUtils.dp2Px(14), Color.TRANSPARENT,
                ViewUtils.dp2Px(0.6f), 0xff999999);
        mManageTv.setBackgroundDrawable(drawable);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof GroupMemberListFragment) {
            mTitle = ((GroupMemberListFragment) context).getMyTitle();
            mGroupId = ((GroupMemberListFragment) context).getGroupId();
        }
    }

    @Override
    public void setData(final GroupMember groupMember) {
        super.setData(groupMember);
        // Only rows flagged with getShowHeader() == 1 show the label, but its text is set on every
        // bind; a title outside the three constants leaves whatever text the recycled view had.
        mLevelTv.setVisibility(groupMember.getShowHeader() == 1 ? View.VISIBLE : View.GONE);
        if (groupMember.getTitle() == TITLE_OWNER) {
            mLevelTv.setText(R.string.group_owner);
        } else if (groupMember.getTitle() == TITLE_MANAGER) {
            mLevelTv.setText(R.string.group_manager);
        } else if (groupMember.getTitle() == TITLE_MEMBER) {
            mLevelTv.setText(R.string.group_member);
        }

        final MAccount user = groupMember.getUser();
        ImageLoadUtils.loadImage(user.getAvatar(), mAvatarTv);
        mFamousIv.setVisibility(user.isFamous() ? View.VISIBLE : View.GONE);
        // A non-empty alias takes priority over the account name; both dialogs use the same rule
        // for their message.
        mNameTv.setText(TextUtils.isEmpty(groupMember.getAlias()) ? user.getName() : groupMember.getAlias());
        mGagTv.setVisibility(groupMember.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // This rounded background is rebuilt on every bind.
        mGagTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(10), 0xfffeecec));
        mInfoTv.setText(user.getIntro());

        mInfoTv.setVisibility(TextUtils.isEmpty(user.getIntro()) ? View.GONE : View.VISIBLE);

        // An owner viewer sees the button on every row except their own, matched by comparing user
        // ids with AccountManager.getUserId(). A manager viewer sees it only on plain members
        // (title 0), so never on the owner or on other managers. Any other viewer never sees it.
        if (mTitle == TITLE_OWNER) {
            mManageTv.setVisibility(groupMember.getUser().getId().equals(AccountManager.getUserId()) ? View.GONE
                    : View.VISIBLE);
        } else if (mTitle == TITLE_MANAGER) {
            mManageTv.setVisibility(groupMember.getTitle() != TITLE_MEMBER ? View.GONE : View.VISIBLE);
        } else {
            mManageTv.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures this row's groupMember; the
        // dialog also receives the viewer's mTitle.
        mManageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMemberDialog.show(mContext.getActivity(), mTitle, groupMember,
                        new GroupMemberDialog.OnMemberActionListener() {
                            @Override
                            public void onSetManager(GroupMember member) {
                                showManageDialog(member);
                            }

                            @Override
                            public void onSetSilence(GroupMember member) {
                                showSilenceDialog(member);
                            }
                        }).show();
            }
        });
    }

    /**
     * If the member is already a manager the action revokes the role by sending 0 (TITLE_MEMBER);
     * otherwise it promotes by sending 2 (TITLE_MANAGER).
     */
    private void showManageDialog(final GroupMember member) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getActivity());
        final boolean isManager = member.getTitle() == TITLE_MANAGER;

        String message = isManager ? getString(R.string.revocation_manager_) : getString(R.string.setup_manager_);
        // The chosen string resource is a format string whose single argument is the display name.
        message = String.format(message, TextUtils.isEmpty(member.getAlias()) ? member.getUser().getName() : member.getAlias());
        builder.setTitle(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the network schedulers. On success, the row is not changed in
                        // place; a REFRESH_GROUP_MEMBER_LIST event is posted so the whole list
                        // reloads with the new title.
                        RetrofitApi.create2(ApiGroup.class)
                                .setManager(mGroupId, member.getUser().getId(), isManager ? 0 : 2)
                                .compose(RxFunctions.<BaseResponse>applyNetSchedulers())
                                .subscribe(new HttpSubscriber<BaseResponse>() {
                                    @Override
                                    public void deliverResponse(BaseResponse response) {
                                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_MEMBER_LIST);
                                    }
                                });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Status 1 counts as gagged, the same test that shows the gag label. Sending 0 lifts the gag
     * and 1 sets it.
     */
    private void showSilenceDialog(final GroupMember member) {
        final boolean isGagged = member.getStatus() == 1;
        String message = isGagged ? getString(R.string.revocation_gag_) : getString(R.string.setup_gag_);
        message = String.format(message, TextUtils.isEmpty(member.getAlias()) ? member.getUser().getName() : member.getAlias());

        new AlertDialog.Builder(mContext.getActivity())
                .setTitle(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses mGroupId from onAttach; success again triggers a full list refresh
                        // instead of a local update.
                        RetrofitApi.create2(ApiGroup.class).setGag(mGroupId, member.getUser().getId(),
                                isGagged ? 0 : 1)
                                .compose(RxFunctions.<BaseResponse>applyNetSchedulers())
                                .subscribe(new HttpSubscriber<BaseResponse>() {
                                    @Override
                                    public void deliverResponse(BaseResponse response) {
                                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_GROUP_MEMBER_LIST);
                                    }
                                });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Both side margins are 10dp converted to pixels.
     */
    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(10);
    }

    @Override
    public int marginRight() {
        return ViewUtils.dp2Px(10);
    }

    /**
     * Builds a holder with inflated views for the given parent.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new GroupMemberItemHolder(parent);
    }
}
