/*
 * Shows a GroupInfo as a feed row: avatar, name, member count with intro, and an optional title
 * badge whose icon and text color come from the group's user and title color. The click listener,
 * wired in onAttach, goes through showDetail to joinGroup. joinGroup opens the group chat when the
 * user has joined, and otherwise opens a web page built from the system setting's group pay URL
 * plus the group id. setData hides the row on null data and otherwise fills the views and then
 * calls renderIcon, which needs data to be set already.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.system.MSystem;

import java.util.HashMap;
import java.util.Map;

public class FeedGroupInfoHolder extends SuperViewHolder<GroupInfo> {
    @BindView(R.id.iv_avatar)
     ImageView mIvAvatar;
    @BindView(R.id.tv_group_name)
     TextView mTvGroupName;
    @BindView(R.id.iv_famous)
     ImageView mIvFamous;
    @BindView(R.id.tv_famous)
     TextView mTvFamous;
    @BindView(R.id.l_famous)
     LinearLayout mLFamous;
    @BindView(R.id.tv_last_msg)
     TextView mTvLastMsg;
    @BindView(R.id.tv_join)
     TextView mTvJoin;
    @BindView(R.id.l_group_info)
     RelativeLayout mLGroupInfo;

    public FeedGroupInfoHolder() {
    }

    public FeedGroupInfoHolder(View itemView) {
        super(itemView);
    }

    /**
     * The listener is attached here rather than in a constructor, so rows get click handling only
     * after onAttach.
     */
    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showDetail();
            }
        });
    }

    public FeedGroupInfoHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_feed_group_info);
    }

    /**
     * Swaps the row background for the repost style; callers decide when to apply it.
     */
    public void relayStyle() {
        itemView.setBackgroundResource(R.drawable.bg_item_repost);
    }

    /**
     * A has_joined value of 1 opens the chat; any other value, including 0, takes the web path.
     * That page gets the GroupInfo under "EXTRA_DATA" and a URL ending in the id and "&renew=0",
     * e.g. id 42 gives the pay URL followed by "42&renew=0".
     */
    public static void joinGroup(Context context, GroupInfo info) {
       if (info.getHas_joined() == 1) {
            ChatActivity.open(context, 30, info.getId());
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("EXTRA_DATA", info);
            ApiRequests.byTypeCode(3500);
            EchoRouter.openWebView(context,
                    MSystem.getSystemSetting().group_pay_h5 + info.getId() + "&renew=0", true, map);
        }
    }

    /**
     * Reads the field at click time, so a click before any data is bound, or after a null bind,
     * does nothing.
     */
    private void showDetail() {
        GroupInfo g = data;
        if (g == null) {
            return;
        }
        joinGroup(mContext.getActivity(), g);
    }

    @Override
    public void setData(GroupInfo data) {

        super.setData(data);
        // super.setData runs first, so data holds the null too; the row is hidden rather than
        // removed, so its slot stays in the list.
        if (data == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(data.getPic(), mIvAvatar);
        mTvGroupName.setText(data.getName());
        // For example, a member count of 12 and the intro "hi" show as "[12]hi", with no space
        // between them.
        mTvLastMsg.setText("[" + data.getMember_count() + "]" + data.getIntro());

        renderIcon();
    }

    private void renderIcon() {
        GroupInfo info = data;
        // With no group title the whole badge layout is hidden, and the icon and color steps are
        // skipped.
        if (TextUtils.isEmpty(info.getGroup_title())) {
            mLFamous.setVisibility(View.GONE);
        } else {
            mLFamous.setVisibility(View.VISIBLE);
            // loadIcon records whether the user's famous icon is shown; the custom title color is
            // applied only in that case.
            boolean loadIcon = false;
            if (info.getUser() != null && !TextUtils.isEmpty(info.getUser().getFamous_icon())) {
                mIvFamous.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(info.getUser().getFamous_icon(), mIvFamous);
                loadIcon = true;
            } else {
                mIvFamous.setVisibility(View.GONE);
            }
            mTvFamous.setText(info.getGroup_title());
            // Fixed default ARGB color, kept unless a custom color applies and parses.
            int color = 0xff21be8e;
            if (loadIcon && !TextUtils.isEmpty(info.getGroup_title_color())) {
                try {
                    // The stored color has no leading '#', so one is prepended, e.g. "ff8800"
                    // parses as "#ff8800"; a value that fails to parse is logged and the default
                    // is kept.
                    color = Color.parseColor("#" + info.getGroup_title_color());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    color = 0xff21be8e;
                }
            }
            mTvFamous.setTextColor(color);
        }
    }
}
