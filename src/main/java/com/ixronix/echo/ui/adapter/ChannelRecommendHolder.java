/*
 * Renders one recommended-channel row in the feed: a label line with the channel name between two
 * fixed texts, a formatted timestamp, an optional named badge with its logo, and a row of three
 * sounds. The constructor finds the views and inserts the sounds row once, and bind refills
 * everything for each item. The name's click listener reads the bound item only when tapped, so a
 * recycled holder opens whichever channel it currently shows.
 */
package com.ixronix.echo.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFollowChannelRecommend;
import com.ixronix.echo.data.model2.voice.Named;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.SquareRowHolder;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.utils.TimeFormatUtils;
import com.garvobex.framwork.BaseFragment;

import java.util.Locale;

public class ChannelRecommendHolder extends BaseHolder<MFollowChannelRecommend> {
    private View namedLayout;
    private ImageView namedIcon;
    private TextView namedView;
    private final TextView nameView;
    private final TextView nameLeftView;
    private final TextView nameRightView;
    private final TextView timeView;
    private final SquareRowHolder soundsHolder;

    /**
     * Shared by the name view. It checks the context, the bound item and its channel, so a tap on
     * an unbound or channel-less row does nothing.
     */
    private View.OnClickListener channelClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            if (context != null && getItem2() != null && getItem2().getChannel() != null) {
                EchoChannelDetailsActivity.open(context, getItem2().getChannel());
            }
        }
    };

    public ChannelRecommendHolder(BaseFragment fragment) {
        super(View.inflate(fragment.getActivity(), R.layout.item_feed_label, null));
        nameView = findView2(R.id.name);
        // Capping the name at half the screen width leaves room for the left and right texts on
        // the same line.
        nameView.setMaxWidth(ViewUtils.getWidth() / 2);
        nameLeftView = findView2(R.id.name_left);
        nameRightView = findView2(R.id.name_right);
        timeView = findView2(R.id.time);
        namedLayout = findView2(R.id.l_named);
        namedIcon = findView2(R.id.iv_named);
        namedView = findView2(R.id.tv_named);

        // The context must be set here, before any bind, because bind hands it to the sounds row
        // and the click listener uses it to open the channel.
        setContext(fragment);

        ViewGroup containerView = (ViewGroup) itemView;
        // The sounds row gets the screen width minus 12 dp. For example, on a 1080 px screen where
        // 12 dp is 36 px, that is 1044 px.
        int itemVisibility = ViewUtils.getWidth() - ViewUtils.dp2Px(12);
        soundsHolder = new SquareRowHolder(3).setItemVisibility(itemVisibility);
        // Index 1 places the sounds right after the first child.
        containerView.addView(soundsHolder.getView(), 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        nameView.setOnClickListener(channelClickListener);
    }

    @Override
    public void bind(MFollowChannelRecommend channel) {
        super.bind(channel);
        // The sounds row's context is set again on every bind, so it follows whatever context this
        // holder currently has.
        soundsHolder.bind(channel.getSounds());
        soundsHolder.setContext(context);
        nameLeftView.setText(R.string.focus_channel);
        nameRightView.setText(R.string.have_new_recommend);
        // A row without a channel shows an empty name instead of formatting a null channel.
        nameView.setText(channel.getChannel() == null ? "" : formatChannelName(channel.getChannel()));
        // For English, commend_time is parsed as a number and multiplied by 1000 before the
        // English date formatter gets it, so "1234" becomes 1234000. Other languages pass the raw
        // string to the shared timestamp formatter.
        if ("en".equals(LanguageManager.getAppLan())) {
            long timests = StringUtils.parseLong(channel.getCommend_time());
            timests *= 1000;
            timeView.setText(TimeFormatUtils.formatDateTime(timests, true, Locale.ENGLISH));
        } else {
            timeView.setText(EchoUtils.formatTimestampString(channel.getCommend_time()));
        }
        // Returning with the badge hidden stops a recycled row from keeping the previous item's
        // badge.
        if (channel.getChannel() == null || channel.getChannel().getNamed() == null) {
            namedLayout.setVisibility(View.GONE);
            return;
        }
        Named named = channel.getChannel().getNamed();
        if (named == null) {
            namedLayout.setVisibility(View.GONE);
        } else {
            namedLayout.setVisibility(View.VISIBLE);
            SpannableString name = new SpannableString(getFormattedString(R.string.xxx_sole_brand_style2, named
                    .getName()));
            // The gray span starts at character 5 of the formatted string and runs for the name's
            // length, so it depends on the format placing the name at index 5. For example, a
            // 4-character name is colored from 5 up to 9.
            name.setSpan(new ForegroundColorSpan(getResources3().getColor(R.color.text_color_dark_gray)), 5,
                    named.getName().length() + 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            namedView.setText(name);
            loadImage(named.getLogo_url(), namedIcon);
        }
    }

    /**
     * Turns the channel name into a styled string with the given hex color.
     */
    private CharSequence formatChannelName(MChannel item) {
        return StringUtils.getHtmlString(item.getName(), "#00AE05");
    }

}
