/*
 * Shows a confirmation dialog before sharing an MShareInfo to a group or a friend, then hands off
 * to the chat screen. show packs the share info, the optional shared item and the optional target
 * into the fragment arguments, and initViews reads them back under the same keys. initViews then
 * wraps the card in a scroll view, binds the views and calls render to fill them. Pressing send
 * closes the dialog and its host activity and opens a chat with the target, carrying the shared
 * item, the share info and the typed message. Whether the target is a group or a friend depends
 * only on which of mGroupInfo and mFriend was set.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixronix.android.data.model.Model;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.gdmodel.IMMessage;

/**
 * 分享
 */
public class ShareInfoDialog extends BasePromptDialog {
    /**
     * Required payload; render and send both return at once when it is null.
     */
    private MShareInfo      mData;
    private TextView        mTvSendLabel;
    private LinearLayout    mLGroup;
    private ImageView       mIvThumb;
    private TextView        mTvGroupName;
    private View            mVLine;
    private ImageView       mIvImage;
    private TextView        mTvTitle;
    private TextView        mTvContent;
    private EditText        mEtContent;
    private TextView        mVCancel;
    private TextView        mVSend;
    /**
     * At most one of mGroupInfo and mFriend is set, chosen by the runtime type of the EXTRA_DATA2
     * argument; a non-null mGroupInfo makes the target a group.
     */
    private GroupInfo       mGroupInfo;
    private MFriend         mFriend;
    /**
     * Optional shared item from EXTRA_TYPE; when it is an IMMessage the label uses send_to_ and
     * the share picture is shown.
     */
    private Model mEchoData;

    @Override
    protected int viewRes() {
        return R.layout.dialog_share_info;
    }

    private void findView() {
        mTvSendLabel = (TextView) findViewById(R.id.tv_send_label);
        mLGroup = (LinearLayout) findViewById(R.id.l_group);
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mVLine = findViewById(R.id.v_line);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mVCancel = (TextView) findViewById(R.id.v_cancel);
        mVSend = (TextView) findViewById(R.id.v_send);
    }

    /**
     * Moves mCardView out of its parent into a new ScrollView that fills that parent, so the card
     * can scroll when it is taller than the space available.
     */
    private void insertScrollView() {
        mContentView.setFitsSystemWindows(true);
        final ScrollView sc = new ScrollView(getContext());
        sc.setVerticalScrollBarEnabled(false);
        sc.setFocusableInTouchMode(true);
        // The scroll view takes focus first, so the EditText does not take focus as the dialog
        // opens.
        sc.requestFocus();
        ViewGroup viewGroup = (ViewGroup) mCardView.getParent();
        viewGroup.removeView(mCardView);
        // Copies the card's width and height and centres the card inside the scroll view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mCardView.getLayoutParams());
        params.gravity = Gravity.CENTER;
        sc.addView(mCardView, params);
        viewGroup.addView(sc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mData = (MShareInfo) bundle.getSerializable("EXTRA_DATA");
            // The target may be absent; any type other than GroupInfo or MFriend leaves both
            // fields null, and render then hides the target row.
            Model model = (Model) bundle.getSerializable("EXTRA_DATA2");
            if (model instanceof GroupInfo) {
                mGroupInfo = (GroupInfo) model;
            } else if (model instanceof MFriend) {
                mFriend = (MFriend) model;
            }
            mEchoData = (Model) bundle.getSerializable("EXTRA_TYPE");
        }
        insertScrollView();
        findView();
        mVCancel.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });
        mVSend.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                send();
            }
        });
        render();
    }
    private void send(){
        if(mData==null){
            return;
        }
        // A friend target needs a user to supply the chat id; a group target needs nothing more.
        if (!isGroup() && (mFriend == null || mFriend.getUser() == null)) {
            return;
        }
        String msg = mEtContent.getText().toString().trim();
        // The dialog and its host activity are closed first, then the chat opens with type code 30
        // for a group or 10 for a friend.
        dismiss();
        getActivity().finish();
        EchoRouter.openChat(getActivity(), isGroup() ? mGroupInfo.getId() : mFriend.getUser().getId(), isGroup() ? 30 : 10, mEchoData, mData, msg, null);
    }



    private void render() {

        if (mData == null) {
            return;
        }

        // With no target, the target row and its divider are hidden.
        if (mGroupInfo == null && mFriend == null) {
            mLGroup.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        } else {
            mLGroup.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(getTargetPic(), mIvThumb);
            mTvGroupName.setText(getTargetTitle());
        }
        if (TextUtils.isEmpty(mData.getTitle())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mData.getTitle());
        }
        if (TextUtils.isEmpty(mData.getContent())) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mData.getContent());
        }
        String pic=null;
        // The picture is loaded only for an IMMessage; otherwise pic stays null and mIvImage's
        // visibility is left unchanged.
        if (mEchoData instanceof IMMessage) {
            pic=mData.getPic();
            mTvSendLabel.setText(R.string.send_to_);
        }else {
            mTvSendLabel.setText(R.string.share_to_);
        }
        if (!TextUtils.isEmpty(pic)) {
            ImageLoadUtils.loadImage(pic, mIvImage);
            mIvImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only when a target is set; for a friend it prefers the user's name and falls back to
     * the alias when there is no user.
     */
    private String getTargetTitle() {
        if (isGroup()) {
            return mGroupInfo.getGroup_title();
        } else {
            MAccount user = mFriend.getUser();
            if (user != null) {
                return user.getName();
            } else {
                return mFriend.getAlias();
            }
        }
    }

    /**
     * Returns the group's getPic_100, or the friend's user avatar, or null when the friend has no
     * user.
     */
    private String getTargetPic() {
        if (isGroup()) {
            return mGroupInfo.getPic_100();
        } else {
            if (mFriend.getUser() != null) {
                return mFriend.getUser().getAvatar();
            }
        }
        return null;
    }

    private boolean isGroup() {
        return mGroupInfo != null;
    }


    /**
     * Does nothing without shareInfo; a null echoData or targets is left out of the arguments, and
     * initViews then reads it back as null.
     */
    public static void show(FragmentManager manager, MShareInfo shareInfo, Model echoData, Model targets) {
        if (shareInfo == null) {
            return;
        }
        ShareInfoDialog dialog = new ShareInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", shareInfo);
        if(echoData!=null){
            bundle.putSerializable("EXTRA_TYPE", echoData);
        }
        if(targets!=null){
            bundle.putSerializable("EXTRA_DATA2", targets);
        }
        dialog.setArguments(bundle);
        dialog.show(manager, dialog.TAG());
    }
}
