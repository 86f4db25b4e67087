/*
 * Binds one MEchoActivity to a row inflated from item_activity, and handles taps on its picture
 * and share icon. setModel fills the text and image views from the model. setFragment attaches the
 * holder itself as click listener, so it must run before any tap, because onClick reads the
 * fragment to start the details screen or to share. A tap on the picture opens
 * EchoChannelDetailsActivity for the bound activity, and a tap on share calls the fragment's share
 * method with the activity's picture and share URL.
 */
package com.ixronix.echo.ui2.channel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;

public class ActivityHolder extends ViewHolder<MEchoActivity> {

    private final ImageView picView;

    private final ImageView shareView;
    private final TextView kindView;
    private final TextView titleView;
    private final TextView joinNumView;
    private final TextView desView;

    /**
     * Inflates with the application context and no parent, then looks up the six views once;
     * item_activity must contain every one of these ids.
     */
    public ActivityHolder() {
        super(View.inflate(DeviceInfo.appContext, R.layout.item_activity, null));

        picView = (ImageView) findView(R.id.pic);
        shareView = (ImageView) findView(R.id.share);
        kindView = (TextView) findView(R.id.kind);
        titleView = (TextView) findView(R.id.title);
        joinNumView = (TextView) findView(R.id.join_num);
        desView = (TextView) findView(R.id.des);
    }

    @Override
    public void setModel(MEchoActivity model) {
        super.setModel(model);

        // A null model leaves the views showing whatever the previous binding put there.
        if (model != null) {
            loadImage2(model.getPic(), picView, R.color.line);
            // Status 0 gets the "old" label in gray, and any other status value gets the "now"
            // label in green.
            kindView.setText(model.getStatus() == 0 ? getString2(R.string.activity_old) : getString2(R.string.activity_now));
            kindView.setTextColor(model.getStatus() == 0 ? getColor2(R.color.echo_textcolor_light_gray) : getColor2(R.color.echo_textcolor_green));
            titleView.setText(model.getTitle());
            // A join count of 120 becomes "120 " colored #6ed56c, followed by the join_num string
            // in #999999.
            joinNumView.setText(SpanUtils.getColoredText(model.getJoin_users_num() + " ", getString2(R.string.join_num), "#6ed56c", "#999999"));
            desView.setText(model.getDesp());
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        super.setFragment(fragment);
        picView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == picView) {
            // The activity is wrapped in a Banner and sent with its id and the KEY_CHANNEL_ACTIVE
            // flag, so the details screen opens in activity mode.
            Banner banner = new Banner();
            banner.setActivity(getModel());
            Intent intent = new Intent(fragment.getActivity(), EchoChannelDetailsActivity.class);
            intent.putExtra("KEY_CHANNEL_ACTIVE", true);
            intent.putExtra("INTENT_DATA_ACTIVE_BANNER", banner);
            intent.putExtra("activity_id", ((MEchoActivity) banner.activity).id);
            fragment.startActivity(intent);
        } else if (v == shareView) {
            ((EchoBaseFragment)
                    fragment).shareTitle("喜欢这个app「@sampleapp」，可以做有声表情，还有很多好玩的声音、好听的歌~",
                    "现在就开始用「@sampleapp」录下精彩、制作有声表情、分享音乐 " + getModel().getShare_url(),
                    getModel().getPic(), getModel().getShare_url(), null);
        }
    }

    /**
     * Exposed so the owning list can drop this image while paused.
     */
    public ImageView getPicView() {
        return picView;
    }
}
