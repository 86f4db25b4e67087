/*
 * Renders one feed entry as a card. The constructor inflates a layout, builds the sub-holders and
 * places the shared top section either in the main-feed slot or in the repost slot. bind then
 * fills the publisher, labels, text, sound or video, images and attached sections from an MFeed.
 * Every click passes through onClick, which first requires login and then opens a details page or
 * dispatches on the clicked view's tag or id. The holder registers with EventBus when built, so
 * updated, deleted or uploading copies of the same feed reach it, and clear undoes this wiring.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MGame;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsFragment;
import com.ixronix.echo.ui2.feed.FeedPicUploadTask;
import com.ixronix.echo.ui2.interaction.TvPicDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.AccountViewHelper;
import com.ixronix.echo.utils.TextSpanUtils;
import com.ixronix.echo.utils.TimeFormatUtils;
import com.garvobex.framwork.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Locale;

/**
 * Feed Card UI 
 */
public final class FeedHolder extends BaseItemHolder<MFeed> {

    /**
     * The play and pause icons are swapped by onClick when playback toggles, and chosen by
     * bindSound from the current playback state.
     */
    private static final int ICON_PLAY        = R.drawable.ic_feed_sound_play;
    private static final int ICON_PAUSE       = R.drawable.ic_feed_sound_pause;
    /**
     * Indexed by a feed's label icon value minus one in getSymbolResId. For example, value 2 picks
     * the music symbol and value 5 picks the star.
     */
    private static final int[] SYMBOL_ICONS   = new int[] { R.drawable.ic_feed_symbol_like, R.drawable.ic_feed_symbol_music,
                                                R.drawable.ic_feed_symbol_user, R.drawable.ic_feed_symbol_follow,
                                                R.drawable.ic_feed_symbol_star,
                                        };

    /**
     * Only symbolIv is looked up for main-feed cards; for repost cards it stays null and
     * refreshLabelIcon uses relaySymbolIv instead.
     */
    private ImageView    coverIv;
    private ImageView    symbolIv;

    private ImageView    headIv, overlayIv;

    /**
     * Hosts the FeedBottomHolder view added at the end of the constructor.
     */
    ViewGroup action_content_layout;
    private ViewGroup    topLayout;
    private ViewGroup    repostLayout;

    /**
     * One instance per card, added to topLayout for main feeds or to repostLayout otherwise, and
     * bound with the same MFeed in bind.
     */
    FeedRepostHolder topHolder;

    private final View   lineView;
    private final ImageView playIv;
    private final TextView deleteTv;
    private TextView     createTimeTv;
    private ImageView    famousIcon;
    private ImageView    vipIcon;
    private TextView     soundPlayCountTv;
    private TextView     soundNameTv;
    private TextView     contentTv;

    private FoldableTextHolder contentHolder;

    private TextView nameTv, labelTv;
    private TextView     actionTv;
    private ImageView    soundBg;

    private View         soundLayout;
    /**
     * deleteHint, repostContent, relayLabelTv and relaySymbolIv are only looked up for repost
     * cards, so they are null when isMainFeed is true and every use of them is guarded by that
     * flag or a null check.
     */
    TextView       deleteHint;
    private View         repostContent;
    TextView   relayLabelTv;
    private ImageView    relaySymbolIv;
    private PicturesHolder imageGridHolder;

    private View         soundDeleteLayout;
    private TextView     soundDeleteTv;
    private ImageView    soundDeleteIv;

    private ChannelHolder channelHolder;
    private TopicHolder topicHolder;

    private ExpressionHolder gifSoundHolder;
    private HuodongHolder    hdHolder;
    private MvHolder         mvHolder;
    private AccountFollowHolder   followHolder;
    private VoiceMvHolder    shortVideoHolder;
    private FeedGroupInfoHolder groupInfoHolder;

    FeedBottomHolder actionsHolder;

    /**
     * Chooses the layout arrangement in the constructor and selects the own or origin label fields
     * in refreshLabels, refreshLabelIcon and bindRepostHint.
     */
    boolean isMainFeed;
    /**
     * Receives deletions from the confirm dialog and from delete events; setFeedDeleteListener
     * also hands it to the actions holder.
     */
    private FeedActionListener deleteListener;

    /**
     * Passed to TextSpanUtils.setRichText as the span click target for the content text; clear
     * releases it.
     */
    private TextSpanUtils.ClickListenerSpan linkClickListener = new TextSpanUtils.ClickListenerSpan(this);
    /**
     * When false, the card root and repost area get no click listener, so only the views wired in
     * bind can reach onClick.
     */
    private boolean                         clickable         = true;

    /**
     * Set only by createStandalone; bind then skips bindPublisherClicks, leaving the avatar and
     * name without tags or listeners.
     */
    private boolean isStandalone = false;

    /**
     * 单独的创建这个 {@link FeedHolder} 
     */
    public static FeedHolder createStandalone(LibFragment context, boolean isMainFeed) {
        // Builds a clickable card and only differs from the public constructor by the standalone
        // flag set afterwards.
        FeedHolder holder = new FeedHolder(context, isMainFeed, true);
        holder.isStandalone = true;
        return holder;
    }

    public FeedHolder(LibFragment context, boolean isMainFeed) {
        this(context, isMainFeed, true);
    }

    public FeedHolder(LibFragment context, boolean isMainFeed, boolean clickable) {
        this(context, isMainFeed, clickable, R.layout.item_broadcast);
    }

    public FeedHolder(LibFragment context, boolean isMainFeed, boolean clickable, @LayoutRes int layoutResId) {
        // Inflated with the application context and no parent, so the resulting view is attached
        // later by whoever displays the holder.
        super(View.inflate(AppConfig.getApplication(), layoutResId, null));
        this.context = context;
        this.isMainFeed = isMainFeed;
        this.clickable = clickable;

        headIv = (ImageView) findView(R.id.head);

        action_content_layout = (ViewGroup) findView(R.id.action_content_layout);
        topLayout = (ViewGroup) findView(R.id.v_top);
        repostLayout = (ViewGroup) findView(R.id.v_repost);

        // Created before the branch below because both arrangements add its view, just to
        // different containers.
        topHolder = new FeedRepostHolder(isMainFeed);

        if (isMainFeed) {
            topLayout.addView(topHolder.getView());
            repostLayout.setVisibility(View.GONE);
            // The main arrangement shows the top section inline and hides the repost container
            // entirely.
            symbolIv = (ImageView) findView(R.id.feed_symbol_iv);
        } else {
            repostLayout.setVisibility(View.VISIBLE);
            repostLayout.addView(topHolder.getView());

            repostContent = findView(R.id.l_repost_content);
            deleteHint = (TextView) findView(R.id.tv_delete_hint);
            relaySymbolIv = (ImageView) findView(R.id.feed_relay_symbol_iv);
        }

        // The grid width is the screen width minus 44dp; on a 1080px screen at density 3 that
        // gives 1080 - 132 = 948px.
        imageGridHolder = new PicturesHolder(context, findView(R.id.image_grid_layout));
        imageGridHolder.setContainerWidth(ViewUtils.getWidth() - ViewUtils.dp2Px(44.0F));

        channelHolder = new ChannelHolder(context, findView(R.id.l_channel));
        hdHolder = new HuodongHolder(context, findView(R.id.l_hd));
        gifSoundHolder = new ExpressionHolder(context, findView(R.id.l_gif_sound));
        mvHolder = new MvHolder(context, findView(R.id.l_mv));
        followHolder = new AccountFollowHolder(context, findView(R.id.holder_feed_follow_user_ll));
        topicHolder = new TopicHolder(context, findView(R.id.ll_header_topic));
        shortVideoHolder = new VoiceMvHolder(context, findView(R.id.l_short_video));
        groupInfoHolder = new FeedGroupInfoHolder((ViewGroup) itemView.findViewById(R.id.l_group_info));
        groupInfoHolder.onAttach(context);

        soundLayout = findView(R.id.l_sound);
        soundDeleteLayout = findView(R.id.feed_sound_delete_l);
        soundDeleteIv = (ImageView) findView(R.id.feed_sound_delete_iv);
        soundDeleteTv = (TextView) findView(R.id.feed_sound_delete_tv);

        // Repost cards restyle every embedded section and both sound areas with the repost
        // background so they read as quoted content.
        if (!isMainFeed) {
            relayLabelTv = (TextView) findView(R.id.feed_relay_label_tv);

            channelHolder.showRepostBackground();
            hdHolder.showRepostBackground();
            mvHolder.applyStyle();
            gifSoundHolder.applyIndent();
            followHolder.setRepostBackground();
            topicHolder.setRepostBackground();
            groupInfoHolder.relayStyle();

            soundLayout.setBackgroundResource(R.drawable.bg_item_repost);
            soundDeleteLayout.setBackgroundResource(R.drawable.bg_item_repost);
        }

        nameTv = (TextView) findView(R.id.name);

        // The name is capped at the screen width divided by 2.6, for example 1080 / 2.6 = 415px; a
        // zero width leaves the layout's own limit.
        int maxWidth = (int) (ViewUtils.getWidth() / 2.6);
        if (maxWidth > 0) {
            nameTv.setMaxWidth(maxWidth);
        }

        labelTv = (TextView) findView(R.id.tv_label);

        actionTv = (TextView) findView(R.id.action);
        contentTv = (TextView) findView(R.id.content);

        // Wraps the content text so bindContent can hide it or recompute its folded state after
        // new text is set.
        contentHolder = new FoldableTextHolder(findView(R.id.feed_content_rl), contentTv);

        soundNameTv = (TextView) findView(R.id.sound_name);
        soundPlayCountTv = (TextView) findView(R.id.feed_sound_play_count_tv);
        vipIcon = (ImageView) findView(R.id.vip_class_icon);
        famousIcon = (ImageView) findView(R.id.famous_person_icon);
        createTimeTv = (TextView) findView(R.id.feed_create_time_tv);
        deleteTv = (TextView) findView(R.id.delete);
        soundBg = (ImageView) findView(R.id.sound_bg);
        playIv = (ImageView) findView(R.id.play);
        lineView = findView(R.id.line);

        // Both the whole card and the repost area route to onClick, which tells them apart by the
        // view passed in.
        if (clickable) {
            itemView.setOnClickListener(this);
            repostLayout.setOnClickListener(this);
        }

        actionsHolder = new FeedBottomHolder();

        action_content_layout.addView(actionsHolder.getView());
        // Registration enables the onEventMainThread handlers below; clear performs the matching
        // unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * 图片上传任务状态变化时重新绑定当前 feed
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // Only an upload event whose tag is this exact MFeed instance (identity, not id) triggers
        // a full rebind, which lets refreshUploadStatus show the new state.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_UPLOAD_FEED_IMAGE_TASK) {
            if (entity.getTag() == getItem()) {
                bind(getItem());
            }
        }
    }

    /**
     * Matches by feed id, so any copy of the same feed applies. A live update copies its fields
     * into the bound item and asks the hosting fragment to refresh; a deleted one marks the item
     * and forwards it only if a delete listener is set. Any exception, such as a null item or id
     * or a host that is not a BaseFragment, is printed and swallowed.
     */
    public void onEventMainThread(MFeed mFeed) {
        try {
            if (mFeed.id.equals(getItem().id)) {
                if (!mFeed.delete) {
                    getItem().copy(mFeed);
                    ((BaseFragment) context).refreshDate();
                } else {
                    if (deleteListener != null) {
                        getItem().delete = true;
                        deleteListener.delete(getItem());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining; the actions holder shares the same listener so deletes from
     * either place arrive together.
     */
    public FeedHolder setFeedDeleteListener(FeedActionListener deleteListener) {
        this.deleteListener = deleteListener;
        actionsHolder.setActionListener(deleteListener);
        return this;
    }

    /**
     * Returns true after launching the login screen so callers can abandon the click; returns
     * false when a user is logged in.
     */
    static boolean redirectToLoginIfNeeded(Context context) {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(context);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        // Applied to the clicked view before any handling.
        preventRepeatClick(v, 300);

        MFeed feed = getItem();
        // Guards clicks that arrive before bind or after the item was cleared.
        if (context == null || feed == null) {
            return;
        }

        // Login is checked before every branch, so a logged-out user clicking play, delete or an
        // avatar gets the login screen instead.
        if (redirectToLoginIfNeeded(context.getActivity())) {
            return;
        }

        // Outside the feed details fragment, a click on the card or its content opens this feed's
        // details and a click on the repost area opens the origin feed. Inside that fragment these
        // clicks fall through to the tag and id checks below.
        if (!(context instanceof EchoFeedDetailsFragment) && (v == itemView || v == contentTv) && feed.getPublisher() != null) {
           EchoFeedDetailsActivity.open(context, feed.getActivity_id(), feed.getExtraTag());
           return;
        } else if (!(context instanceof EchoFeedDetailsFragment) && v == repostLayout && feed.getOrigin_publisher() != null) {
            EchoFeedDetailsActivity.open(context, feed.getOrigin_activity_id(), feed.getExtraTag());
            return;
        }

        // Tags set during bind decide the target: bindSound tags soundLayout with the voice, and
        // bindPublisherClicks tags the avatar and name with the publisher account.
        if (v.getTag() instanceof MVoiceDetails) {
            // 打到了声音
            EchoMusicDetailsActivity.open(context, (MVoiceDetails) v.getTag());
        } else if (v.getTag() instanceof MAccount) {
            EchoUserinfoActivity.open(context, (MAccount) v.getTag());
        } else if (v.getTag() instanceof MChannel) {
            EchoChannelDetailsActivity.open(context, (MChannel) v.getTag());
        } else {
            switch (v.getId()) {
                case R.id.delete:
                    showDeleteDialog();
                    break;
                case R.id.play:
                    // A play click with no sound bound does nothing.
                    if (getItem().getSound() == null) {
                        break;
                    }
                    MVoiceDetails mVoiceDetails = getItem().getSound();
                    // Toggles playback: if this voice is playing it pauses, otherwise it starts
                    // this voice in playlist mode and stops channel playback. The icon is updated
                    // directly without waiting for a rebind.
                    if (MusicManager.isPlayingVoice(mVoiceDetails)) {
                        MusicManager.pauseService();
                        playIv.setImageResource(ICON_PLAY);
                    } else {
                        // The cast requires the bound sound object to be a SoundItem; another
                        // MVoiceDetails subtype would throw here.
                        MusicManager.playVoiceNow((SoundItem) mVoiceDetails);
                        MusicManager.setPlayMode(PlayMode.playlist);
                        playIv.setImageResource(ICON_PAUSE);
                        ChannelPlayManager.stopPlay();
                    }
                    break;
                case R.id.iv_image:
                    String imageUrl;
                    // Image views carry their URL as a String tag; a null tag opens nothing.
                    if (null != (imageUrl = (String) v.getTag())) {
                        TvPicDialog.showUrl(context, imageUrl);
                    }
                    break;
            }
        }
    }

    private void showDeleteDialog() {
        // Ownership and fragment attachment are rechecked here, since the dialog needs the
        // fragment's activity and strings.
        if (isOwnFeed() && context != null && context.isAdded()) {
            new SweetAlertDialog(context.getActivity())
                    .setTitleText(context.getString(R.string.danmu_delete_btn))
                    .setContentText(context.getString(R.string.feed_delete))
                    .setCancelText(getString(R.string.profile_sheet_delete_cancel))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmText(getString(R.string.common_ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog only confirms; the actual deletion is left entirely to
                            // deleteListener, and nothing happens if none is set.
                            sweetAlertDialog.dismiss();
                            if (deleteListener != null) {
                                deleteListener.delete(getItem());
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void bind(MFeed item) {
        // The helpers below read getItem() rather than the parameter, so super.bind must run
        // first.
        super.bind(item);

        if (context == null || item == null) {
            return;
        }

        // Context goes to the top and bottom holders before their bindData calls further down.
        topHolder.setContext(context);
        actionsHolder.setContext(context);

        bindPublisher();
        if (!isStandalone) {
            bindPublisherClicks();
        }
        refreshLabels();
        refreshLabelIcon();

        bindDeleteButton();
        bindContent();
        bindRepostHint();
        // bindSoundSection runs before bindGame because it hides soundLayout when there is no
        // sound, and bindGame then re-shows that same layout for a game share.
        bindSoundSection();

        bindGroupInfo(item.echo_group);
        refreshUploadStatus();

        // Runs before actionsHolder.bindData so the actions holder only ever sees likes that have
        // a user.
        removeInvalidLikes();
        bindGame();
        actionsHolder.bindData(item);
        topHolder.bindData(item);
        // bindType runs after bindPublisher because birthday feeds overwrite the name text that
        // bindPublisher set.
        bindType();

        imageGridHolder.bindData(item.getImage());
        channelHolder.bindData(item.getChannel());

        hdHolder.bindEvent(item.getEvent(), item.getEvent_content());

        gifSoundHolder.bindData(item.getExpression());
        mvHolder.bindData(item.getMv());
        followHolder.bindData(item.getFollow_user());
        topicHolder.bindData(item.getTopic());
        if (item.getSound() != null) {
            item.getSound().getUrl();
            // Links the play icon to playback state for this sound; clear calls
            // PlayHelper.unbindViews on the same view.
            PlayHelper.bindImageView(playIv, item.getSound(), R.drawable.ic_feed_sound_play,
                    R.drawable.ic_feed_sound_pause);
        }
    }

    /**
     * 刷新labels
     */
    public void refreshLabels() {
        // Both labels start hidden so a reused card never keeps a label from its previous feed;
        // setLabelText shows them again only when there is text.
        if (labelTv != null) {
            labelTv.setVisibility(View.GONE);
        }
        if (relayLabelTv != null) {
            relayLabelTv.setVisibility(View.GONE);
        }
        MFeed mFeed = getItem();

        if (labelTv != null) {
            String text = mFeed.getLabel_text();
            String content = mFeed.getLabel_content();
            setLabelText(labelTv, text, content);
        }
        // relayLabelTv exists only on repost cards, which show the origin feed's label text and
        // content.
        if (relayLabelTv != null && !isMainFeed) {
            String text = mFeed.getOrigin_label_text();
            String content = mFeed.getOrigin_label_content();
            setLabelText(relayLabelTv, text, content);
        }
    }

    /**
     * An empty label text clears and hides the view. Otherwise the text and content are combined
     * into one HTML string in two colours, with a null content treated as "".
     */
    private void setLabelText(TextView labelTv, String text, String content) {
        if (StringUtils.isEmpty(text)) {
            labelTv.setText("");
            labelTv.setVisibility(View.GONE);
        } else {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(StringUtils.getHtmlString(text, content == null ? "" : content
                    , AppConstants.LABEL_TEXT_COLOR, "#6ED56C"));
        }
    }

    /**
     * Main cards show the feed's own label icon in symbolIv and repost cards show the origin's in
     * relaySymbolIv; a value of 0 or less hides the icon.
     */
    private void refreshLabelIcon() {
        MFeed data = getItem();
        if (data == null) {
            return;
        }
        if (isMainFeed) {
            int labelIcon = data.getLabel_icon();
            if (labelIcon > 0) {
                symbolIv.setVisibility(View.VISIBLE);
                symbolIv.setImageResource(getSymbolResId(labelIcon));
            } else {
                symbolIv.setVisibility(View.GONE);
            }
        } else {
            int labelIcon = data.getOrigin_label_icon();
            if (labelIcon > 0) {
                relaySymbolIv.setVisibility(View.VISIBLE);
                relaySymbolIv.setImageResource(getSymbolResId(labelIcon));
            } else {
                relaySymbolIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps values 1..5 to SYMBOL_ICONS positions 0..4; for example 3 gives the user symbol.
     * Anything above 5 falls back to the last entry, the star.
     */
    private int getSymbolResId(int labelIcon) {
        int length = SYMBOL_ICONS.length;
        if (labelIcon > 0 && labelIcon <= length) {
            return SYMBOL_ICONS[labelIcon - 1];
        } else {
            return SYMBOL_ICONS[length - 1];
        }
    }

    private void refreshUploadStatus() {

        MFeed feed = getItem();

        // Cleared first because a reused card may still hold the retry listener from an earlier
        // failed upload.
        createTimeTv.setOnClickListener(null);

        // Status 0 shows the time, 1 shows uploading and 2 shows an error that can be clicked. Any
        // other value leaves the text from the previous bind.
        switch (getItem().upload_status) {
            case 0: {
                // Type 10 feeds show a fixed publicity title instead of a time.
                if (getItem().getType() == 10) {
                    createTimeTv.setText(R.string.feed_cell_title_publicity);
                } else {
                    if ("en".equals(LanguageManager.getAppLan())) {
                        // In English the create time is read as seconds and multiplied by 1000, so
                        // "1500000000" becomes 1500000000000 ms before formatting.
                        long time = StringUtils.parseLong(feed.getCreate_time()) * 1000L;
                        createTimeTv.setText(TimeFormatUtils.formatDateTime(time, true, Locale.ENGLISH));
                    } else {
                        createTimeTv.setText(EchoUtils.formatTimestampString(feed.getCreate_time()));
                    }
                }
                break;
            }

            case 1: {
                createTimeTv.setText(R.string.uploading);
                break;
            }

            case 2: {
                createTimeTv.setText(R.string.upload_error);
                createTimeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a network, the click cancels the failed upload through
                        // FeedPicUploadTask; without one it only shows a connection message.
                        if (NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
                            FeedPicUploadTask.cancelUpload(getItem());
                        } else {
                            MessageUtil.showMessage(R.string.network_connection_msg, 1);
                        }
                    }
                });
                break;
            }
        }
    }

    private void prepareTopic() {
        getItem().getTopic();
    }

    private void bindGame() {

        MFeed mFeed = getItem();

        // A game share is only drawn when the feed has no sound; a sound always takes the sound
        // area.
        if (mFeed.getGame_share()==null || mFeed.getSound() != null) {
            return;
        }

        soundLayout.setVisibility(View.VISIBLE);
        MGame gameShare = mFeed.getGame_share();

        // The play button, tag and listener are cleared so onClick can't treat the game card as a
        // sound from an earlier bind.
        playIv.setVisibility(View.GONE);
        soundLayout.setTag(null);
        soundLayout.setOnClickListener(null);

        String remark = gameShare.getRemark();
        // An empty remark or tag leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(remark)) {
            soundNameTv.setText(remark);
        }

        String url = gameShare.getImg();
        String tagname = gameShare.getTag();

        if (!TextUtils.isEmpty(tagname)) {
            soundPlayCountTv.setText(tagname);
        }

        if (!TextUtils.isEmpty(url)) {
            loadImage(url, soundBg, R.drawable.image_loading_default);
            soundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }


    }

    /**
     * Fills the audio card and shows the pause icon only when the player is playing and this voice
     * is the current one. The tag and listeners let onClick open the voice's details or toggle
     * playback.
     */
    private void bindSound(MVoiceDetails details) {
        soundLayout.setVisibility(View.VISIBLE);
        playIv.setVisibility(View.VISIBLE);
        loadImage(details.getPic(), soundBg, R.drawable.image_loading_default);
        soundNameTv.setText(details.getName());
        // The play count is formatted by EchoUtils.formatCount before going into the localized
        // template.
        soundPlayCountTv.setText(getFormattedString(R.string.feed_sound_play_count_,
                EchoUtils.formatCount(details.getView_count())));
        if (MusicManager.getInstance().isPlaying() && MusicManager.isCurrentVoice((SoundItem) details)) {
            playIv.setImageResource(ICON_PAUSE);
        } else {
            playIv.setImageResource(ICON_PLAY);
        }
        soundLayout.setTag(details);
        soundLayout.setOnClickListener(this);
        playIv.setOnClickListener(this);
    }

    private void bindShortVideo(MVoiceDetails details) {
        shortVideoHolder.setData(details);
    }

    private void bindGroupInfo(GroupInfo group) {
        groupInfoHolder.setData(group);
    }

    /**
     * A deleted sound shows its deletion tip and hides both the audio card and the short video. A
     * sound with type 2 shows only the short video, any other sound shows only the audio card, and
     * no sound hides both.
     */
    private void bindSoundSection() {
        MFeed item = getItem();
        if (item.isSoundDelete()) {
            String tip = item.getSound_deleted().text;
            soundDeleteLayout.setVisibility(View.VISIBLE);
            soundDeleteTv.setText(tip);
            soundLayout.setVisibility(View.GONE);
            shortVideoHolder.setData(null);
        } else {
            soundDeleteLayout.setVisibility(View.GONE);
            MVoiceDetails sound = item.getSound();
            if (sound != null) {
                if (sound.getSound_type() == 2) {
                    soundLayout.setVisibility(View.GONE);
                    bindShortVideo(sound);
                } else {
                    shortVideoHolder.setData(null);
                    bindSound(sound);
                }
            } else {
                soundLayout.setVisibility(View.GONE);
                shortVideoHolder.setData(null);
            }
        }
    }

    /**
     * Only repost cards change here: type -1 shows the delete hint in place of the reposted
     * content, and any other type shows the content.
     */
    private void bindRepostHint() {
        if (!isMainFeed) {
            if (getItem().getType() == -1) {
                deleteHint.setVisibility(View.VISIBLE);
                repostContent.setVisibility(View.GONE);
            } else {
                deleteHint.setVisibility(View.GONE);
                repostContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindContent() {
        String content = getItem().getContent();
        // Empty content hides the text view and its fold wrapper, so no blank gap remains.
        if (TextUtils.isEmpty(content)) {
            // 没有 content ,隐藏
            contentTv.setText("");
            contentTv.setVisibility(View.GONE);
            contentHolder.hide();
        } else {
            contentTv.setVisibility(View.VISIBLE);
            // The URL, mention and subject info become clickable spans handled by
            // linkClickListener, coloured 0xff6ed56c.
            TextSpanUtils.setRichText(contentTv, ((MFeed) getItem()).getUrl_info()
                    , ((MFeed) getItem()).getAt_info()
                    , ((MFeed) getItem()).getSubject_info()
                    , content, linkClickListener, 0xff6ed56c);
            // Called after the text is set, because the fold state depends on the new text.
            contentHolder.updateFoldState();
        }
    }

    /**
     * The avatar falls back to the default image when getAvatar is empty; otherwise getAvatar_100
     * is loaded. Without a publisher, the name text is left unchanged and both badges are hidden.
     */
    private void bindPublisher() {
        MFeed feed = getItem();
        if (headIv != null && feed.getPublisher() != null) {
            if (TextUtils.isEmpty(feed.getPublisher().getAvatar())) {
                headIv.setImageResource(R.drawable.pic_default_small);
            } else {
                loadImage(feed.getPublisher().getAvatar_100(),headIv, R.drawable.pic_default_small);
            }

        }

        if (feed.getPublisher() != null) {
            nameTv.setText(getItem().getPublisher().getName());
            AccountViewHelper.setBadgesAndNameColorWithFallback(getItem().getPublisher(), vipIcon, famousIcon,
                    nameTv, R.color.vip_name_green);
        } else {
            famousIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is always attached and only visibility depends on ownership; showDeleteDialog
     * checks ownership again before acting.
     */
    private void bindDeleteButton() {
        deleteTv.setOnClickListener(this);
        if (isOwnFeed()) {
            // 自己的发言,可以删除
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
    }

    /**
     * The publisher account is stored as the view tag so onClick routes avatar and name clicks to
     * the user info page; a null publisher leaves a null tag.
     */
    private void bindPublisherClicks() {
        headIv.setTag(getItem().getPublisher());
        headIv.setOnClickListener(this);
        nameTv.setTag(getItem().getPublisher());
        nameTv.setOnClickListener(this);
    }

    /**
     * Compares the publisher id with EchoUtils.getUserKeyPrefix(). A missing publisher or id
     * throws inside the try, which is printed and treated as not owned.
     */
    private boolean isOwnFeed() {
        try {
            if (getItem().getPublisher().getId().equals(EchoUtils.getUserKeyPrefix())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 去除 无效的 like
     */
    private void removeInvalidLikes() {
        if (getItem().getLike() != null) {
            for (Iterator<MFeedLike> it = getItem().getLike().iterator(); it.hasNext(); ) {
                MFeedLike like = it.next();
                if (like == null) {
                    it.remove();
                    continue;
                }
                if (like.getUser() == null) {
                    it.remove();
                    continue;
                }
            }
        }
    }

    private void bindType() {
        // The tag is reset on every bind, so a listener added for type 3 on an earlier bind finds
        // no MAccount and does nothing.
        actionTv.setTag(null);
        int type = getItem().getType();
        switch (type) {
            // Type 0 shows grey publish text without an icon; types 1 and 2 show nothing, and
            // unknown types keep the previous text.
            case 0:
                actionTv.setTextColor(getResources().getColor(R.color.echo_a9a9a9));
                actionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                actionTv.setText(R.string.publish_type);
                break;
            case 1:
                actionTv.setText("");
                actionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 2:
                actionTv.setText("");
                actionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 3:
                // Type 3 with a sound shows a repost icon and the text "label0 name label1" in
                // grey, green and grey, with an empty name when the sound has no user. Clicking it
                // opens that user's profile.
                if (getItem().getSound() != null) {
                    actionTv.setTag(getItem().getSound().getUser());
                    actionTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(v.getTag() instanceof MAccount){
                                EchoUserinfoActivity.open(context, (MAccount) v.getTag());
                            }
                        }
                    });
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_broadcast_repost);
                    actionTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    String label0 = getResources().getString(R.string.repost_label0);

                    String name = getItem().getSound().getUser() == null ? "" : getItem().getSound()
                            .getUser().name;
                    String label1 = getResources().getString(R.string.feed_publisher_vocal);

                    actionTv.setText(StringUtils.getHtmlString(label0 + " ", name, " " + label1,
                            "#a9a9a9", "#6ed56c", "#a9a9a9"));
                }
                break;
            case 4:
                //生日
                if (getItem().getOrigin() == 1) {
                    if (nameTv != null) {
                        nameTv.setText(getFormattedString(R.string.xxx_happy_birthday, getItem().getPublisher().getName()));
                    }
                    actionTv.setText(R.string.echo_send_birthday_song);
                } else {
                    if (nameTv != null) {
                        nameTv.setText(getFormattedString(R.string.today_is_xxx_birthday, getItem().getPublisher().getName()));
                    }
                    actionTv.setText(R.string.this_echo_birthday_send_xxx);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // All steps share one try, so an exception stops the remaining releases but never reaches
        // the caller.
        try {
            itemView.setOnClickListener(null);
            soundLayout.setOnClickListener(null);
            repostLayout.setOnClickListener(null);
            nameTv.setOnClickListener(null);
            headIv.setOnClickListener(null);
            playIv.setOnClickListener(null);
            deleteTv.setOnClickListener(null);
            soundNameTv.setOnClickListener(null);
            soundBg.setOnClickListener(null);
            deleteListener = null;
            // Matches the register call in the constructor, so delete and upload events stop
            // reaching this holder.
            EventBus.getDefault().unregister(this);

            // Each sub-holder is released and then set to null, so bind must not run again after
            // clear; bind would reach the nulled actionsHolder and topHolder.
            if (contentHolder != null) {
                contentHolder.release();
            }
            if(imageGridHolder!=null){
                imageGridHolder.clear();
                imageGridHolder = null;
            }

            if (actionsHolder != null) {
                actionsHolder.clear();
                actionsHolder = null;
            }

            if (topHolder != null) {
                topHolder.clear();
                topHolder = null;
            }
            if (channelHolder != null) {
                channelHolder.clear();
                channelHolder = null;
            }
            if (topicHolder != null) {
                topicHolder.clear();
                topicHolder = null;
            }

            if (gifSoundHolder != null) {
                gifSoundHolder.clear();
                gifSoundHolder = null;
            }

            if (hdHolder != null) {
                hdHolder.clear();
                hdHolder = null;
            }

            if (mvHolder != null) {
                mvHolder.clear();
                mvHolder = null;
            }

            if (followHolder != null) {
                followHolder.clear();
                followHolder = null;
            }
            if (shortVideoHolder != null) {
                shortVideoHolder.clear();
                shortVideoHolder = null;
            }

            if (linkClickListener != null) {
                linkClickListener.clearListener();
                linkClickListener = null;
            }
            deleteListener = null;

            // Undoes the link that PlayHelper.bindImageView made in bind.
            PlayHelper.unbindViews(playIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null once clear has run.
     */
    public FeedBottomHolder getActionsHolder() {
        return actionsHolder;
    }

    public TextView getContentTv() {
        return contentTv;
    }



    /**
     * Insets the outline by a tenth of the shorter side and rounds it with half that inset. For
     * example, a 200x100 view gives inset 10, rect (10,10,190,90) and corner radius 5.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private class RoundOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            final int padding = Math.min(view.getWidth(), view.getHeight()) / 10;
            outline.setRoundRect(padding, padding, view.getWidth() - padding, view.getHeight() - padding, padding / 2);
        }
    }
}
