/*
 * Binds a FriendFollow, made of a channel and a user list, to a list row. The row shows the
 * channel's picture, name and description and a line of account names built by TextSpanUtils.
 * Tapping the row opens EchoChannelDetailsActivity for the channel. The owner calls
 * setItemPosition separately to pick the rounded background for the row's place in a group,
 * because bindData leaves the background alone.
 */
package com.ixronix.echo.ui.channel;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.FriendFollow;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.TextSpanUtils;

import java.util.ArrayList;

public class FriendFollowHolder extends BaseHolder<FriendFollow> {

    private RelativeLayout container;
    private ImageView channelPic;
    private TextView channelName;
    private TextView channelDesc;
    private TextView friendsText;

    /**
     * Inflated the same way as ChannelHolder: application context, null parent, and the IContext
     * stored in the inherited field that the tap handler reads.
     */
    public FriendFollowHolder(IContext context) {
        super(View.inflate(AppConfig.getApplication(), R.layout.friend_follow_item_layout, null));
        this.context = context;
        container = (RelativeLayout) itemView.findViewById(R.id.container_rl);
        channelPic = (ImageView) itemView.findViewById(R.id.channel_pic);
        channelName = (TextView) itemView.findViewById(R.id.channel_name);
        channelDesc = (TextView) itemView.findViewById(R.id.channel_des);
        friendsText = (TextView) itemView.findViewById(R.id.friends);
    }

    @Override
    public void bindData(final FriendFollow bean) {
        super.bindData(bean);
        final MChannel channel = bean.getChannel();
        ArrayList<MAccount> users = bean.getUsers();
        // Views are reset first so a null channel or null field does not keep the earlier bean's
        // value on a recycled holder.
        channelPic.setImageResource(R.drawable.image_loading_default);
        channelName.setText(null);
        channelDesc.setText(null);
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
        // Null or empty users leave the friends text empty. LinkMovementMethod is
        // needed for the clickable spans in the text to respond to taps.
        friendsText.setText(null);
        if (users != null && !users.isEmpty()) {
            // The text is built by TextSpanUtils.buildAccountNames from the users, the literal 2
            // and two resource strings. It replaces the blank set just above, and the movement
            // method stays on the view after later binds.
            CharSequence friendsTxt = TextSpanUtils.buildAccountNames(users, 2, getString3(R.string.profile_entry_friend) , getString3(R.string.item_echo_fan));
            friendsText.setText(friendsTxt);
            friendsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // A new listener is set on every bind, so a tap opens the channel bound most recently;
        // with a null channel the tap does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channel != null) {
                    EchoChannelDetailsActivity.open(context, channel);
                }
            }
        });
    }

    private CharSequence buildFriendsText(ArrayList<MAccount> users) {
        StringBuffer placeHolder = new StringBuffer();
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
        placeHolder.append(users.size()).append(getString3(R.string.like_too));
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
     * setItemPosition maps these values to the top, bottom, mid and plain round backgrounds. This
     * enum is separate from ChannelHolder.ItemPosition even though the values are the same.
     */
    public enum ItemPosition {
        top, bottom, none, both
    }

    /**
     * A null position throws NullPointerException at the switch. bindData does not reset the
     * background, so it must be set again whenever the row is rebound to a different place.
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
