/*
 * Shows an event card: preview image, title, participant count, intro text and an in-progress
 * label. A null item hides the whole row, and any other item shows it again. A throttled tap on
 * the content area opens the event detail by id, after a login check that may redirect instead.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

public class EventViewHolder extends BaseHolder<MEvent> {
    View contentView;
    TextView titleTv;
    TextView joinTv;
    TextView introTv;
    ImageView imageIv;
    TextView playingTv;

    /**
     * Taps with no context or activity do nothing; only taps on contentView are handled.
     */
    private View.OnClickListener clickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            if (context == null || context.getActivity() == null) {
                return;
            }
            if (v == contentView) {
                MEvent event = getItem2();
                if (event == null) return;
                // When this returns true the detail screen is not opened.
                if (EchoMainActivity.checkLoginAndJump(context.getActivity())) {
                    return;
                }
                HuoDongDetailActivity.open(context.getActivity(), event.getId());
            }
        }
    };

    public EventViewHolder(BaseFragment context) {
        // setContext is called before the views are looked up, so the click listener always has a
        // context when it runs.
        super(R.layout.item_discovery_event);
        setContext(context);
        contentView = findView2(R.id.event_content_l);
        titleTv = (TextView) findView2(R.id.event_title_tv);
        joinTv = (TextView) findView2(R.id.event_join_tv);
        introTv = (TextView) findView2(R.id.event_intro_tv);
        imageIv = (ImageView) findView2(R.id.event_image_iv);
        playingTv = (TextView) findView2(R.id.event_in_playing_tv);

        contentView.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(MEvent data) {
        super.bindData(data);
        if (data == null) {
            // GONE removes the row from layout for null items; the visible branch restores
            // recycled rows.
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        loadImage(data.preview_pic, imageIv, R.drawable.img_loading_placeholder_lan);
        titleTv.setText(data.title);
        // The participant count is joined with its label string and given the color #00AE05 and
        // the HTML style.
        Spanned spanned = StringUtils
                .getHtmlString(data.user_count, getString3(R.string.channel_participants_num),
                               "#00AE05", AppConstants.HTML_STYLE);
        joinTv.setText(spanned);
        introTv.setText(data.preview_text);

        // The in-progress label is shown only while the event has not expired.
        playingTv.setVisibility(data.isExpire() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void clear() {
        super.clear();
        clickListener = null;
    }
}
