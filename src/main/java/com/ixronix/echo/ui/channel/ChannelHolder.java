/*
 * Binds one MChannel to a list row that shows its picture, name and description, and opens
 * EchoChannelDetailsActivity for that channel when the row is tapped. The row reuses the
 * friend-follow item layout with its friends line hidden. The owner calls setItemPosition
 * separately to choose the rounded background for the row's place in a group, because bindData
 * never touches the background.
 */
package com.ixronix.echo.ui.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.TextSpanUtils;

import java.util.ArrayList;

public class ChannelHolder extends BaseHolder<MChannel> {

    private RelativeLayout container;
    private ImageView channelPic;
    private TextView channelName;
    private TextView channelDesc;
    private TextView friendsText;

    /**
     * Inflated with the application context and a null parent, so the layout's root params are not
     * applied here. The IContext goes into the inherited context field that the tap handler reads.
     */
    public ChannelHolder(IContext context) {
        super(View.inflate(AppConfig.getApplication(), R.layout.friend_follow_item_layout, null));
        this.context = context;
        container = (RelativeLayout) itemView.findViewById(R.id.container_rl);
        channelPic = (ImageView) itemView.findViewById(R.id.channel_pic);
        channelName = (TextView) itemView.findViewById(R.id.channel_name);
        channelDesc = (TextView) itemView.findViewById(R.id.channel_des);
        friendsText = (TextView) itemView.findViewById(R.id.friends);
        // This holder has no data for the shared layout's friends line, so the line is hidden once
        // here and never shown again.
        friendsText.setVisibility(View.GONE);
    }

    @Override
    public void bindData(final MChannel channel) {
        super.bindData(channel);
        // A null channel still gets a click listener, which then does nothing on tap.
        if (channel != null) {
            if (channel.getPic_200() != null) {
                ImageLoadUtils.loadImage(channel.getPic_200(), channelPic, R.drawable.image_loading_default);
            }

            if (channel.getName() != null) {
                channelName.setText(channel.getName());
            }

            if (channel.getDesp() != null) {
                channelDesc.setText(channel.getDesp());
            }

        }

        // A new listener is set on every bind, so a tap opens the channel bound most recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channel != null) {
                    EchoChannelDetailsActivity.open(context, channel);
                }
            }
        });
    }

    /**
     * setItemPosition maps these values to the top, bottom, mid and plain round backgrounds, in
     * that order.
     */
    public enum ItemPosition {
        top, bottom, none, both
    }

    private CharSequence buildFollowersText(ArrayList<MAccount> users) {
        StringBuffer placeHolder = new StringBuffer();
        placeHolder.append("");
        int count = users.size();
        for (int i = 0; i < count; i++) {
            if (i == 3) {
                placeHolder.append("、...");
                placeHolder.append(getString3(R.string.etc));
                break;
            }
            if (i > 0) {
                placeHolder.append("、");
            }
            placeHolder.append("/@");
        }
        placeHolder.append(users.size()).append(getString3(R.string.ren_also_focus));
        return TextSpanUtils.buildSpannableText(null,
                users,
                null,
                placeHolder.toString(),
                false,
                false,
                null,
                TextSpanUtils.noColor,
                0);
    }

    /**
     * A null position throws NullPointerException at the enum switch. The chosen background stays
     * until the next call, so it must be set again whenever the row is rebound.
     */
    public void setItemPosition(ItemPosition position) {
        switch (position) {
            case top:
                container.setBackgroundResource(R.drawable.white_round_top_bg);
                break;

            case bottom:
                container.setBackgroundResource(R.drawable.white_round_bottom_bg);
                break;

            case none:
                container.setBackgroundResource(R.drawable.white_round_mid_bg);
                break;

            case both:
                container.setBackgroundResource(R.drawable.white_round_bg);
                break;
        }
    }
}
