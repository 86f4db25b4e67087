/*
 * Shows channel recommendations in two panes, one for channels that friends follow and one for
 * channels the user may like, switched by two radio buttons. bind takes a ChannelRecommend, stores
 * both lists, rebuilds both panes and then picks the visible one. Each pane holds one child holder
 * view per entry, with a rounded background chosen by position, or a single placeholder text when
 * its list is empty. The type field remembers the current pane across later bind calls, and
 * setContainerWrapContent collapses or restores the whole block.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model2.channel.ChannelRecommend;
import com.ixronix.echo.data.model2.channel.FriendFollow;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;

import java.util.ArrayList;

public class ChannelRecommendViewHolder extends ViewHolder<MChannel> {

    public enum Type {
        friend, like
    }

    ChannelRecommend recommend;
    ArrayList<FriendFollow> friendFollows;
    ArrayList<MChannel>     maybeLikes;
    /**
     * Current pane; it starts on friend, and bind stays on like once like has been set.
     */
    Type type = Type.friend;

    RelativeLayout container;
    LinearLayout   friendLayout;
    LinearLayout   likeLayout;
    RadioButton friendTab;
    RadioButton guessTab;

    /**
     * Inflates with the application context and no parent. The fragment must be attached when a
     * pane is filled from an empty list, since the placeholder TextView is built from its
     * activity.
     */
    public ChannelRecommendViewHolder(BaseFragment fragment) {
        super(View.inflate(DeviceInfo.appContext, R.layout.channel_recommend_layout
                , null));
        this.fragment = fragment;
        container = (RelativeLayout) itemView.findViewById(R.id
                .container_rl);
        friendLayout = (LinearLayout) itemView
                .findViewById(R.id.friend_ll);
        likeLayout = (LinearLayout) itemView.findViewById(R.id
                .like_ll);
        friendTab = (RadioButton) itemView.findViewById(R.id
                .friend_tv);
        guessTab = (RadioButton) itemView.findViewById(R.id
                .guess_tv);
        friendTab.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are null before the first bind, so tab taps do nothing until then.
                if (friendFollows != null) {
                    showFriend();
                }
            }
        });
        guessTab.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maybeLikes != null) {
                    showLike();
                }
            }
        });
    }

    /**
     * Shows only the friend pane and records it, so the next bind keeps it unless the friend list
     * is empty.
     */
    public void showFriend() {
        friendLayout.setVisibility(View
                .VISIBLE);
        likeLayout.setVisibility(View
                .GONE);
        type = Type.friend;
    }

    /**
     * Shows only the like pane; once recorded, every later bind stays on it until the friend tab
     * is tapped.
     */
    public void showLike() {
        friendLayout.setVisibility(View
                .GONE);
        likeLayout.setVisibility(View
                .VISIBLE);
        type = Type.like;
    }

    /**
     * Reads both lists from channelRecommend, so a null argument throws; until this runs, the tabs
     * do not respond.
     */
    public void bind(ChannelRecommend channelRecommend) {
        this.recommend = channelRecommend;
        friendFollows = channelRecommend.getFriend_follow();
        maybeLikes = channelRecommend.getMaybe_like();
        fillFriendFollows(channelRecommend
                .getFriend_follow());
        fillMaybeLikes(channelRecommend.getMaybe_like());
        // The like tab is kept when it was current, and chosen when the friend tab has no entries.
        // Otherwise the friend tab is shown.
        if (type == Type
                .like || (friendFollows ==
                null || friendFollows
                .isEmpty())) {
            showLike();
        } else {
            showFriend();
        }
    }

    /**
     * Rebuilds the pane from scratch on each call, discarding the previous child views.
     */
    public void fillFriendFollows(ArrayList<FriendFollow> friendFollows) {
        friendLayout.removeAllViews();
        // A null or empty list gets one centred placeholder, five baseUnit tall.
        if (friendFollows == null || friendFollows.isEmpty()) {
            TextView temp = new TextView(fragment
                    .getActivity());
            temp.setText(R.string.no_friend_followed_channel);
            temp.setBackgroundColor(Color
                    .WHITE);
            temp.setTextSize
                    (13);
            temp.setGravity(Gravity
                    .CENTER);
            LinearLayout.LayoutParams
                    params
                    = new LinearLayout
                    .LayoutParams(LinearLayout
                    .LayoutParams
                    .MATCH_PARENT,
                    DeviceInfo.baseUnit
                            * 5);
            friendLayout.addView(temp, params);
        } else {
            int size = friendFollows.size();
            // Background by position: a single entry gets both rounded ends; otherwise the first
            // gets top, the last gets bottom and the rest get none. Example with size 3: index 0
            // top, 1 none, 2 bottom.
            for (int i = 0; i < size; i++) {
                // A new FriendFollowHolder is created for each entry on every fill; holders are
                // not reused across binds.
                FriendFollowHolder holder = new
                        FriendFollowHolder(fragment);
                holder.setModel(friendFollows
                        .get(i));
                if (size == 1) {
                    holder.setBgType
                            (FriendFollowHolder.BgType
                            .both);
                } else if (i == 0) {
                    holder.setBgType
                            (FriendFollowHolder.BgType
                            .top);
                } else if (i > 0 && i !=
                        size - 1) {
                    holder.setBgType
                            (FriendFollowHolder.BgType
                            .none);
                } else if (i == size - 1) {
                    holder.setBgType
                            (FriendFollowHolder.BgType
                            .bottom);
                } else {
                    holder.setBgType
                            (FriendFollowHolder.BgType
                            .none);
                }
                LinearLayout.LayoutParams
                        params
                        = new LinearLayout
                        .LayoutParams(LinearLayout
                        .LayoutParams
                        .MATCH_PARENT,
                        LinearLayout
                        .LayoutParams
                        .WRAP_CONTENT);
                friendLayout.addView
                        (holder.getView2(),
                        params);
            }
        }
    }

    /**
     * Same structure as fillFriendFollows, with MaybeLikeHolder rows and its own placeholder
     * string.
     */
    public void fillMaybeLikes(ArrayList<MChannel> maybeLikes) {
        likeLayout.removeAllViews();
        if (maybeLikes == null || maybeLikes.isEmpty()) {
            TextView temp = new TextView(fragment
                    .getActivity());
            temp.setText(R.string.no_like_channel);
            temp.setBackgroundColor(Color
                    .WHITE);
            temp.setTextSize
                    (13);
            temp.setGravity(Gravity
                    .CENTER);
            LinearLayout.LayoutParams
                    params
                    = new LinearLayout
                    .LayoutParams(LinearLayout
                    .LayoutParams
                    .MATCH_PARENT,
                    DeviceInfo.baseUnit
                            * 5);
            likeLayout.addView(temp, params);
        } else {
            int size = maybeLikes.size();
            for (int i = 0; i < size; i++) {
                MaybeLikeHolder holder = new
                        MaybeLikeHolder(fragment);
                holder.setModel(maybeLikes
                        .get(i));
                // Same position rule as the friend pane: for size 1, the only row gets both.
                if (size == 1) {
                    holder.setBgType
                            (MaybeLikeHolder.BgType
                            .both);
                } else if (i == 0) {
                    holder.setBgType
                            (MaybeLikeHolder.BgType
                            .top);
                } else if (i > 0 && i !=
                        size - 1) {
                    holder.setBgType
                            (MaybeLikeHolder.BgType
                            .none);
                } else if (i == size - 1) {
                    holder.setBgType
                            (MaybeLikeHolder.BgType
                            .bottom);
                } else {
                    holder.setBgType
                            (MaybeLikeHolder.BgType
                            .none);
                }
                LinearLayout.LayoutParams
                        params
                        = new LinearLayout
                        .LayoutParams(LinearLayout
                        .LayoutParams
                        .MATCH_PARENT,
                        LinearLayout
                        .LayoutParams
                        .WRAP_CONTENT);
                likeLayout.addView
                        (holder.getView2(),
                        params);
            }
        }
    }

    /**
     * Collapses the whole block to height 0 or lets it size to its content; requestLayout is
     * needed because editing the params object alone does not start a new layout.
     */
    public void setContainerWrapContent(boolean
                                                wrapContent) {
        if (wrapContent) {
            container.getLayoutParams()
                    .height
                    = LinearLayout.LayoutParams
                    .WRAP_CONTENT;
            container.requestLayout();
            LogUtils.logTag
                    ("ChannelRecommendViewHolder",
                            "WRAP_CONTENT");
        } else {
            container.getLayoutParams()
                    .height = 0;
            container.requestLayout();
            LogUtils.logTag
                    ("ChannelRecommendViewHolder",
                            "0");
        }
    }
}
