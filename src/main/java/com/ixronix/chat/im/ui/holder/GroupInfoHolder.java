/*
 * Binds a GroupInfo into one row of a group list, showing the avatar, name, the owner's famous
 * icon, a coloured title, and the member count followed by the intro. An action button and the
 * whole row take the same branch. A joined group (has_joined == 1) opens ChatActivity with 30 and
 * the group id. Any other group goes through joinGroup, which opens the configured payment web
 * page. When the host is a GroupListFragment, it decides whether the bottom separator line is
 * drawn.
 */
package com.ixronix.chat.im.ui.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.chat.im.ui.GroupListFragment;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoHolder extends BaseRVAdapter.BaseViewHolder<GroupInfo> {
    ImageView mAvatarIv;
    TextView  mGroupNameTv;
    ImageView mFamousIconIv;
    TextView  mGroupInfoTv;
    TextView  mEnterGroupTv;
    TextView  mLastMsgTv;
    View      mLine;


    public GroupInfoHolder() {
    }

    public GroupInfoHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_info_list);
        initView();
    }

    private void initView() {
        mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        mGroupNameTv = (TextView) findViewById(R.id.group_name_tv);
        mFamousIconIv = (ImageView) findViewById(R.id.famous_icon_iv);
        mGroupInfoTv = (TextView) findViewById(R.id.group_info_tv);
        mEnterGroupTv = (TextView) findViewById(R.id.enter_group_tv);
        mLastMsgTv = (TextView) findViewById(R.id.last_msg_tv);
        mLine = findViewById(R.id.line);
    }

    @Override
    public void setData(final GroupInfo data) {
        super.setData(data);
        ImageLoadUtils.loadImage(data.getPic(), mAvatarIv);
        mGroupNameTv.setText(data.getName());
        // Requires getUser() to be non-null, since getFamous_icon() is called on it directly.
        ImageLoadUtils.loadImage(data.getUser().getFamous_icon(), mFamousIconIv);
        mGroupInfoTv.setText(data.getGroup_title());
        // The stored colour has no leading "#", so one is prepended; for example "21be8e" becomes
        // "#21be8e". Color.parseColor throws IllegalArgumentException if the result is not a valid
        // colour string.
        mGroupInfoTv.setTextColor(Color.parseColor("#" + data.getGroup_title_color()));
        // Each branch sets the text, colour, background and click listener, so a recycled row
        // carries nothing over from the group it showed before.
        if (data.getHas_joined() == 1) {
            mEnterGroupTv.setBackgroundResource(R.drawable.item_background);
            mEnterGroupTv.setText(R.string.has_joined);
            mEnterGroupTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity.open(mContext.getActivity(), 30, data.getId());
                }
            });
            mEnterGroupTv.setTextColor(0xff666666);
        } else {
            mEnterGroupTv.setTextColor(0xffffffff);
            // Unjoined groups get a rounded 13dp-radius filled background instead of the item
            // background resource.
            mEnterGroupTv.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ViewUtils.dp2Px(13), 0xff21be8e));
            mEnterGroupTv.setText(getString(R.string.join));
            mEnterGroupTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinGroup(data);
                }
            });
        }
        // Strips carriage returns, newlines and tabs so the intro stays on one line; for example,
        // count 12 and intro "Hi\nall" gives "[12]Hiall". getIntro() must be non-null.
        mLastMsgTv.setText("[" + data.getMember_count() +
                "]" + data.getIntro().replaceAll("\r|\n|\t", ""));
        // With any other host, mLine keeps whatever visibility it already had.
        if (mContext instanceof GroupListFragment) {
            boolean showLine = ((GroupListFragment) mContext).showBottomLine(getData());
            mLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only row clicks call byTypeCode(3503); the button's own listeners skip it and
                // navigate directly.
                ApiRequests.byTypeCode(3503);
                if (data.getHas_joined() == 1) {
                    ChatActivity.open(mContext.getActivity(), 30, data.getId());
                } else {
                    joinGroup(data);
                }
            }
        });
    }

    /**
     * Passes the GroupInfo to the web view under "EXTRA_DATA" and calls byTypeCode(3500) before
     * opening it. The URL is the group_pay_h5 setting with the group id and "&renew=0" appended,
     * so the configured value must end where the id parameter belongs.
     */
    private void joinGroup(GroupInfo data) {
        Map<String, Object> param = new HashMap<>();
        param.put("EXTRA_DATA", data);
        ApiRequests.byTypeCode(3500);
        EchoRouter.openWebView(mContext.getActivity(),
                MSystem.getSystemSetting().group_pay_h5 + data.getId() + "&renew=0",
                true, param);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new GroupInfoHolder(parent);
    }
}
