/*
 * Binds a topic card (image, title, date and view count) and opens the topic's details when the
 * content area is tapped. The tap listener reads the bound topic at click time, and bindData hides
 * the card for a null topic. formatDate turns a seconds string into year/month/day text.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;

public class TopicHolder extends BaseHolder<MTopic> {
    private ImageView contentImage;
    private TextView titleText;
    private TextView dateText;
    private TextView viewCountText;
    private LinearLayout contentLayout;

    /**
     * Reads getItem2 on each tap, so it always opens the topic bound last.
     */
    View.OnClickListener openTopicListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EchoTopicDetailsActivity.open(context.getActivity(), getItem2());
        }
    };

    public TopicHolder(LibFragment fragment, View convertView) {
        super(convertView);
        setContext(fragment);
        contentImage = (ImageView) findView2(R.id.feed_topic_content_image_iv);
        titleText = (TextView) findView2(R.id.feed_topic_title_tv);
        dateText = (TextView) findView2(R.id.feed_topic_date);
        viewCountText = (TextView) findView2(R.id.feed_topic_view_count);
        contentLayout = (LinearLayout) findView2(R.id.ll_topic_content);
        contentLayout.setOnClickListener(openTopicListener);
    }

    @Override
    public void clear() {
        super.clear();
        openTopicListener = null;
        // Passes the listener that was just set to null, which removes the click listener from the
        // content area.
        contentLayout.setOnClickListener(openTopicListener);
    }

    public void setRepostBackground() {
        itemView.setBackgroundResource(R.drawable.bg_item_repost);
    }

    @Override
    public void bindData(final MTopic topic) {
        super.bindData(topic);
        // A null topic hides the whole card rather than clearing its views.
        if (topic == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            loadImage(topic.getImg_url(), contentImage, R.drawable.image_loading_default);

            String name = topic.getName();
            if (TextUtils.isEmpty(topic.getName())) {
                titleText.setText("");
            } else {
                titleText.setText(name);
            }
            if (TextUtils.isEmpty(topic.getCreated_at())) {
                dateText.setText("");
                dateText.setVisibility(View.GONE);
            } else {
                // Two spaces and a bar follow the date to separate it from the view count. An
                // empty date hides the date view.
                dateText.setText(formatDate(topic.getCreated_at()) + "  |");
                dateText.setVisibility(View.VISIBLE);
            }

            // StringUtils.getCountString receives the view count and the ten_thousand string
            // resource, and the have_read_count label follows after one space.
            viewCountText.setText(StringUtils
                    .getCountString(topic.getView_count(), R.string.ten_thousand)
                    + " " + getString3(R.string.have_read_count));
        }
    }


    /**
     * The input is treated as seconds since the epoch and multiplied by 1000 for milliseconds, so
     * "1000" becomes 1000000. Null or unparsable text falls back to the current time, and parse
     * errors are logged.
     */
    public static CharSequence formatDate(String date) {
        long time;
        try {
            if (date != null) {
                time = Long.parseLong(date) * 1000;
            } else {
                time = System.currentTimeMillis();
            }
        } catch (Exception e) {
            Logs.e("time:0" + "ErrorMessage:" + e.getMessage());
            time = System.currentTimeMillis();
        }
        return DateFormat.format("yyyy/MM/dd", time);
    }
}
