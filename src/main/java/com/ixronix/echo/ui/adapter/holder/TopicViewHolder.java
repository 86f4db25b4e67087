/*
 * Shows a topic cover image with its day of month and an optional "new" marker. The cover height
 * is computed once from the screen width. bindData loads the image and formats the creation time.
 * A throttled tap on the row opens the topic details after a login check.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

public class TopicViewHolder extends BaseHolder<MTopic> {

    ImageView coverIv;
    TextView dayTv;
    TextView newTv;
    /**
     * Screen width minus 16sp, scaled to a 300:612 height-to-width ratio: width 1080 and 48px give
     * 1032 * 300 / 612 = 505 after integer division.
     */
    private static final int coverHeight = (ViewUtils.getWidth() - ViewUtils.sp2Px(16)) *
                                           300 / 612;

    private View.OnClickListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            openDetail();
        }
    };

    public TopicViewHolder(BaseFragment context) {
        super(R.layout.item_discovery_topic);
        this.context = context;
        coverIv = (ImageView) findView2(R.id.discovery_topic_image_iv);
        dayTv = (TextView) findView2(R.id.discovery_topic_day_tv);
        newTv = (TextView) findView2(R.id.discovery_topic_new_tv);
        itemView.setOnClickListener(clickListener);
        // Fixed once per holder, so every bound topic uses the same cover height.
        coverIv.getLayoutParams().height = coverHeight;
    }

    /**
     * bindData never changes this, so the caller must set it on each bind of a recycled holder.
     */
    public void setNewVisible(boolean visible) {
        newTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData(MTopic data) {
        super.bindData(data);
        // A null topic leaves the previous cover and day in place.
        if (data == null) return;
        ImageLoadUtils.loadImage(data.getImg_url(), coverIv, true);
        dayTv.setText(formatDay(data.getCreated_at()));
    }

    private static CharSequence formatDay(String createTime) {
        long t;
        try {
            // createTime is in seconds and becomes milliseconds; null gives 0, and text that
            // cannot be parsed falls back to the current time.
            t = createTime == null ? 0 : Long.parseLong(createTime) * 1000;
        } catch (Exception e) {
            t = System.currentTimeMillis();
        }
        // "dd" gives a two-digit day of month in the device's default time zone.
        return DateFormat.format("dd", t);
    }

    @Override
    public void clear() {
        super.clear();
    }

    private void openDetail() {
        MTopic data = getItem2();
        if (data == null) return;
        // When the login check returns true the details screen is not opened.
        if (EchoMainActivity.checkLoginAndJump(context.getActivity())) {
            return;
        }
        EchoTopicDetailsActivity.open(context.getActivity(), data);
    }
}
