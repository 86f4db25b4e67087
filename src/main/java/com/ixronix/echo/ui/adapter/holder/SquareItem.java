/*
 * A grid cell for a voice item, showing its cover, name, a channel/user/info line and a set of
 * badges. The constructor registers the cell on the default EventBus, finds its views, applies the
 * overseas name layout and builds the long-press menu handler. onBindDetails fills in the views
 * and stores tags that the click listeners read later. setContext must run before taps work,
 * because it attaches the listeners and the long-press menu needs the context. clear() undoes the
 * EventBus registration made in the constructor and drops the listeners, so each cell must be
 * cleared once it is no longer used.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.history.PlayHistoryChecker;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.MusicLongClickItemHolder;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.VoiceStatsReporter;
import de.greenrobot.event.EventBus;

public class SquareItem extends VoiceDetailsHolder2<MVoiceDetails> implements
        LanguageManager.AbroadListener {

    /**
     * These are public so callers can reach the cell's views directly; several also have getters.
     */
    public ImageView coverImage;
    private final TextView nameText;
    private TextView channelText;

    public View itemLayout;

    public View nameLayout;
    public ImageView mvIcon;
    public ImageView echoOnlyIcon;
    public ImageView originIcon;
    public TextView commendTimeText;
    public ImageView hotIcon;
    public ImageView threeDIcon;
    public ImageView intelligenceIcon;
    /**
     * Receives the voice on every bind, so the long-press menu always acts on the current item.
     */
    private MusicLongClickItemHolder.MusicActionListener longClickHolder;
    private View.OnLongClickListener longClickListener;

    /**
     * EventBus delivers to methods with this name on the main thread. Only
     * REFRESH_SOUND_HAS_PLAY_FLAG is handled. Its tag is cast to a String item id, and the
     * "played" badge turns on only when that id matches the bound item's id. The handler never
     * hides the badge; onBindDetails resets it from the play history on each bind.
     */
    public void onEventMainThread(MEchoEventBusEntity bus) {

        if (bus.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_SOUND_HAS_PLAY_FLAG) {
            Logs.i("CheckPlayTask " + "-------------------------REFRESH_SOUND_HAS_PLAY_FLAG");
            String item_id = (String) bus.getTag();
            MVoiceDetails item = getItem2();
            if (item != null && item.getId().equals(item_id)) {
                setBadgeVisible(true);
            }
        }

    }

    public SquareItem(View convertView, int width) {
        super(convertView, width);

        // Registration lasts until clear() unregisters it, so a cell that is never cleared keeps
        // receiving events.
        EventBus.getDefault().register(this);

        nameLayout = convertView.findViewById(R.id.name_layout);
        coverImage = (ImageView) convertView.findViewById(R.id.iv1);
        echoOnlyIcon = (ImageView) convertView.findViewById(R.id.ic_echo_only);
        // 播放标识
        badgeView = (ImageView) convertView.findViewById(R.id.ic_has_listener);
        originIcon = (ImageView) convertView.findViewById(R.id.origin_icon);
        mvIcon = (ImageView) convertView.findViewById(R.id.icon_mv);
        channelText = (TextView) convertView.findViewById(R.id.channel);
        nameText = (TextView) convertView.findViewById(R.id.name);
        hotIcon = (ImageView) convertView.findViewById(R.id.hot_icon);
        commendTimeText = (TextView) convertView.findViewById(R.id.commend_time);
        threeDIcon = (ImageView) convertView.findViewById(R.id.three_d_icon);
        intelligenceIcon = (ImageView) convertView.findViewById(R.id.intelligence_recommend_iv);
        nameLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        hotIcon.setVisibility(View.GONE);
        commendTimeText.setVisibility(View.GONE);
        layoutItem(ViewUtils.getWidth());
        // Runs at construction so the overseas two-line name applies before the first bind.
        change2Abroad();
        longClickHolder = new MusicLongClickItemHolder.MusicActionListener(getContext2());
        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The long-press menu opens only for a selected cell and a logged-in user. Only
                // opening the menu reports the long press as consumed.
                if (!selected) {
                    return false;
                }

                if (!AccountManager.isLoggedIn()) {
                    return false;
                }

                // The dialog is built from the music_on_long_click array and the current item, and
                // it is shown through the context's fragment manager, so setContext must have run
                // first.
                SelectDialog.createFromResourceWithDetails(longClickHolder, R.array
                                .music_on_long_click, 4,
                        getItem2())
                        .show(context.getSupportFragmentManager(), "ON_LONG_CLICK_LISTENER");
                return true;
            }
        };
    }

    @Override
    public void onBindDetails(MVoiceDetails detail) {
        // The base class and the long-press handler get the item before the null check, so a null
        // bind also clears what they hold.
        bindData(detail);

        longClickHolder.setVoice(detail);

        // A missing item hides the whole cell instead of showing stale content.
        if (detail == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        VoiceStatsReporter.addEntry(detail);

        ImageLoadUtils.loadImage(detail.getPic_200(), coverImage, R.drawable.image_loading_default);
        nameText.setText(detail.name);

        // The channel line shows the channel name in HTML-colored text, or the user name when
        // there is no channel. For an MMv the later check overrides both with the info text.
        // Whatever the result, an empty line is hidden.
        if (detail.getChannel() != null) {
            channelText.setText(StringUtils.getHtmlString(
                    detail.getChannel().name,
                    AppConfig.getApplication()
                            .getString(R.string.echo_channel),
                    "#6ed56c", "#93988d"));
        } else {
            channelText.setText(detail.getUserName());
        }
        if (detail instanceof MMv) {
            channelText.setText(detail.getInfo());
        }
        if (TextUtils.isEmpty(channelText.getText())) {
            channelText.setVisibility(View.GONE);
        } else {
            channelText.setVisibility(View.VISIBLE);
        }

        if (detail.isOriginVersion()) {
            originIcon.setVisibility(View.VISIBLE);
        } else {
            originIcon.setVisibility(View.GONE);
        }

        // The hot badge has three levels. is_hot 4 or more shows hot_fire_more_most, 3 shows
        // hot_fire_most, 1 or 2 shows hot_fire, and 0 or below hides the badge. For example, 2
        // shows hot_fire.
        if (detail.getIs_hot() >= 1) {
            hotIcon.setVisibility(View.VISIBLE);
            if (detail.getIs_hot() >= 4) {
                hotIcon.setImageResource(R.drawable.hot_fire_more_most);
            } else if (detail.getIs_hot() >= 3) {
                hotIcon.setImageResource(R.drawable.hot_fire_most);
            } else {
                hotIcon.setImageResource(R.drawable.hot_fire);
            }
        } else {
            hotIcon.setVisibility(View.GONE);
        }

        if (detail.is3D()) {
            threeDIcon.setVisibility(View.VISIBLE);
        } else {
            threeDIcon.setVisibility(View.GONE);
        }

        if (detail.getRecommend_type() == 2) { //如果是新的智能推荐，展示
            intelligenceIcon.setVisibility(View.VISIBLE);
            intelligenceIcon.setImageResource(R.drawable.ic_intelligence_recommend_expand);
        } else { //否则默认隐藏
            intelligenceIcon.setVisibility(View.GONE);
        }

        // The commend time shows only when the flag equals 1 and the timestamp is positive. For
        // example, a flag of 1 with a time of 0 keeps the text hidden.
        String formattedCommendDate = null;
        if (detail.getCommend_time() > 0) {
            formattedCommendDate = EchoUtils.formatTimestampSeconds(
                    detail.getCommend_time());
        }
        if (detail.getIsShowCommendTime() == 1 && formattedCommendDate != null) {
            commendTimeText.setText(formattedCommendDate);
            commendTimeText.setVisibility(View.VISIBLE);
        } else {
            commendTimeText.setVisibility(View.GONE);
        }

        // The cover and name tags hold the item for the click listeners. The channel tag holds the
        // channel, or the user when there is no channel, and the channel listener in setContext
        // dispatches on its type.
        coverImage.setTag(detail);
        nameText.setTag(detail);
        channelText.setTag(detail.getChannel() == null ? detail.getUser() : detail.getChannel());
        // Played state is read from history on every bind; the EventBus handler can turn it on
        // later.
        setBadgeVisible(PlayHistoryChecker.isPlayed(detail));
        if (detail.isEchoFirstPublish()) {
            echoOnlyIcon.setVisibility(View.VISIBLE);
        } else {
            echoOnlyIcon.setVisibility(View.GONE);
        }

        if (detail instanceof MMv) {
            mvIcon.setVisibility(View.VISIBLE);
        } else {
            mvIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the click listeners. Only the cover gets the long-press menu.
     */
    @Override
    public void setContext(IContext context) {
        this.context = context;
        coverImage.setOnClickListener(itemClickListener);
        coverImage.setOnLongClickListener(longClickListener);
        nameText.setOnClickListener(itemClickListener);
        channelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A channel tag opens channel details and an account tag opens the user profile.
                // Any other tag, including null, does nothing.
                if (v.getTag() instanceof MChannel) { // 点击频道
                    EchoChannelDetailsActivity.open(SquareItem.this.context,
                            (MChannel) v.getTag());
                }
                if (v.getTag() instanceof MAccount) { // 点击人
                    EchoUserinfoActivity.open(SquareItem.this.context, (MAccount) v.getTag());
                }
            }
        });
    }

    /**
     * Unregisters from EventBus, releases the cover image and the long-press handler, and drops
     * the context and click listeners.
     */
    @Override
    public void clear() {
        EventBus.getDefault().unregister(this);// 注销eventbus
        DrawableUtils.clearImageView(coverImage);
        longClickHolder.clear();
        context = null;
        coverImage.setOnClickListener(null);
        nameText.setOnClickListener(null);
        channelText.setOnClickListener(null);

        nameText.setOnClickListener(null);
        itemClickListener = null;
    }

    @Override
    public View getView() {
        return itemView;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getChannelText() {
        return channelText;
    }

    /**
     * The name is switched to two lines only for the overseas app. Nothing here restores the
     * single-line setting otherwise.
     */
    @Override
    public void change2Abroad() {
        if (LanguageManager.isOverseasApp()) {
            nameText.setSingleLine(false);
            nameText.setLines(2);
        }
    }

}
