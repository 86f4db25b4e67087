/*
 * Shows one channel as a list row and opens that channel's details page when the row is tapped.
 * The constructor looks up the four views once and attaches a throttled click listener. bindData
 * fills the views from the bound MChannel. The click reads back the last bound item through
 * getItem2.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.garvobex.click.ClickThrottleListener;

public class ChannelHolder extends BaseHolder<MChannel> {

    TextView titleView;
    TextView followCountView;
    TextView introView;
    ImageView imageView;

    public ChannelHolder(LibFragment context, View view) {
        super(view);
        setContext(context);
        titleView = (TextView) findView2(R.id.tv_channel_title);
        followCountView = (TextView) findView2(R.id.tv_follow_count);
        introView = (TextView) findView2(R.id.tv_channel_intro);
        imageView = (ImageView) findView2(R.id.iv_channel_image);
        // The listener field is initialized before this constructor body runs, so it is already
        // non-null here.
        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public void bindData(MChannel item) {
        super.bindData(item);
        // A null item hides the whole row instead of leaving the previous bind's text on screen.
        if (item == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            titleView.setText(item.getName());
            introView.setText(item.getInfo());
            loadImage(item.getPic_200(), imageView, R.drawable.img_loading_placeholder_lan);
            String count = EchoUtils.formatCount(item.getFollow_count());
            // The formatted count is followed directly by the localized suffix, with no separator
            // added here.
            followCountView.setText(count + getString3(R.string.follow_count));
        }
    }

    public void showRepostBackground() {
        itemView.setBackgroundResource(R.drawable.bg_item_repost);
    }

    private View.OnClickListener itemClickListener = new ClickThrottleListener() {

        @Override
        public void onThrottledClick(View v) {
            openChannel();
        }
    };

    private void openChannel() {

        // Reads the item at click time, so a recycled row opens the channel bound to it now; an
        // unbound row does nothing.
        MChannel channel = getItem2();
        if (channel == null) {
            return;
        }
        EchoChannelDetailsActivity.open(context, channel);
    }
}
