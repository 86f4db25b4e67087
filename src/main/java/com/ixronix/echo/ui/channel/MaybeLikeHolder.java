/*
 * Renders one recommended channel row in friend_follow_item_layout, with its picture, name and
 * description; a tap opens the channel details. The layout's friends line is hidden in the
 * constructor. setBgType picks a rounded background from the row's place in a list, as chosen by
 * ChannelRecommendViewHolder.fillMaybeLikes.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.ImageLoadUtils;

import java.util.ArrayList;

public class MaybeLikeHolder extends ViewHolder<MChannel> {

    /**
     * Which ends are rounded: top for the first row, bottom for the last, none for middle rows and
     * both for a lone row.
     */
    public enum BgType {
        top, bottom, none, both
    }

    private RelativeLayout container;
    private ImageView      channelPic;
    private TextView       channelName;
    private TextView       channelDes;
    private TextView       friendsText;

    /**
     * Inflated with the application context and no parent; the caller adds the view with its own
     * layout params.
     */
    public MaybeLikeHolder(BaseFragment fragment) {
        super(View.inflate(DeviceInfo.appContext, R.layout
                .friend_follow_item_layout, null));
        this.fragment = fragment;

        container = (RelativeLayout) itemView.findViewById(R.id
                .container_rl);
        channelPic = (ImageView) itemView.findViewById(R.id
                .channel_pic);
        channelName = (TextView) itemView.findViewById(R.id
                .channel_name);
        channelDes = (TextView) itemView.findViewById(R.id
                .channel_des);
        friendsText = (TextView) itemView.findViewById(R.id.friends);
        friendsText.setVisibility(View.GONE);
    }

    /**
     * Null channel fields are skipped, so the views keep any earlier text or image for them. The
     * click listener is replaced on every call and captures this channel.
     */
    @Override
    public void setModel(final MChannel channel) {
        super.setModel(channel);

        if (channel != null) {
            if (channel.getPic_200() != null) {
                ImageLoadUtils.loadImage
                        (channel.getPic_200(),
                                channelPic, R.drawable
                                        .image_loading_default);
            }
            if (channel.getName() != null) {
                channelName.setText(channel.getName());
            }
            if (channel.getDesp() != null) {
                channelDes.setText(channel.getDesp());
            }
        }
        itemView.setOnClickListener(new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null channel leaves the row tappable but doing nothing.
                        if (channel != null) {
                            EchoChannelDetailsActivity
                                    .open(fragment,
                                            channel);
                        }
                    }
                });
    }

    private CharSequence buildLikeText
            (ArrayList<MAccount>
                     friends) {
        StringBuffer text = new
                StringBuffer();
        text.append("");
        int size = friends.size();
        for (int i = 0; i < size; i++) {
            if (i == 3) {
                text.append("、...");
                text.append("等");
                break;
            }
            if (i > 0) {
                text.append("、");
            }
            text.append("/@");
        }
        text.append(friends.size()).append
                ("人也关注");
        return AtUtils.buildSpannableWithSpan
                (friends, text.toString(), false, false, null, AtUtils.NO_COLOR);
    }

    /**
     * Only changes the container background; a null bgType throws in the switch.
     */
    public void setBgType(BgType bgType) {
        switch (bgType) {
            case top:
                container
                        .setBackgroundResource
                                (R.drawable
                                        .white_round_top_bg);
                break;
            case bottom:
                container
                        .setBackgroundResource
                                (R.drawable
                                        .white_round_bottom_bg);
                break;
            case none:
                container
                        .setBackgroundResource
                                (R.drawable
                                        .white_round_mid_bg);
                break;
            case both:
                container
                        .setBackgroundResource
                                (R.drawable
                                        .white_round_bg);
                break;
        }
    }
}
