/*
 * View holder for one MRecommend card in the today list. The no-argument instance is a prototype,
 * and its createHolder inflates real holders sized to the screen. obj_type drives behaviour: 12 is
 * an album, 11 a channel, 1 a sound, 6 a dispatched URL with click tracking, and 4 a topic.
 * Tapping the card opens details, while the play button toggles playback for types 12, 11 and 1.
 * setData binds play buttons to the playback managers and clear releases them, so the two calls
 * pair over a holder's reuse.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.ixronix.echo.utils.AdUtils;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.RoundAngleImageView;

import java.util.List;

public class EchoTodayBaseHolder extends BaseRVAdapter.BaseViewHolder<MRecommend> {

    /**
     * These fields are assigned by the generated binder, so they must not be private.
     */
    @BindView(R.id.bg_iv)
    public ImageView mBgIv;
    @BindView(R.id.label_name_tv)
    TextView mLabelNameTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.desc_tv)
    TextView mDescTv;
    @BindView(R.id.play_iv)
    ImageView mPlayIv;
    @BindView(R.id.container)
    View mContainer;

    /**
     * This prototype has no views. It only serves to create real holders through createHolder.
     */
    public EchoTodayBaseHolder() {
        super();
    }

    public EchoTodayBaseHolder(ViewGroup parent, int layout) {
        super(inflate(layout, parent));
        // The card spans the screen width minus 40dp and keeps a 250:335 ratio. Example: width
        // 1000 gives 1000 × 250 / 335 = 746, because integer division truncates.
        int width = ViewUtils.getWidth() - ViewUtils.dp2Px(40);
        int height = width * 250 / 335;
        mBgIv.getLayoutParams().height = height;
        mBgIv.getLayoutParams().width = width;
        mContainer.getLayoutParams().height = height;
        mContainer.getLayoutParams().width = width;
        addListenerView();
        // Corner rounding applies only when the layout uses RoundAngleImageView.
        if (mBgIv instanceof RoundAngleImageView) {
            ((RoundAngleImageView) mBgIv).setRoundWidth(ViewUtils.dp2Px(6));
            ((RoundAngleImageView) mBgIv).setRoundHeight(ViewUtils.dp2Px(6));
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.layout_item_today;
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // Inflates contentLayoutRes(), so subclasses that override it get their own layout.
        return new EchoTodayBaseHolder(parent, contentLayoutRes());
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The throttled listener ignores rapid repeat taps. Types other than 12, 11, 1, 6 and 4 do
        // nothing.
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                MRecommend recommend = getData();
                if (recommend == null) {
                    return;
                }
                switch (getData().getObj_type()) {
                    case 12:
                        if (((MRecommend) data).getAlbum() != null) {
                            MusicAlbumDetailActivity.open(mContext.getActivity(), ((MRecommend) data).getAlbum().getId());
                        }
                        break;
                    case 11:
                        MChannel channel = getData().getChannel();
                        if (channel != null) {
                            EchoChannelDetailsActivity.open(mContext.getActivity(), channel);
                        }
                        break;
                    case 1:
                        EchoMusicDetailsActivity.open(mContext.getActivity(), getData().getSound());
                        break;
                    case 6:
                        // Dispatches the item's URL. When click-tracking URLs exist, it sends them
                        // along with the String[] values stored in the view's touch-down and
                        // touch-up tags.
                        PushRouter.dispatchCached(getData().getUrl());
                        if (((MRecommend) getData()).getClicktracking() != null) {
                            AdUtils.sendTrackingUrlsAt(((MRecommend) getData()).getClicktracking(), (String[]) v.getTag(R.id.touch_event_down),
                                    (String[]) v.getTag(R.id.touch_event_up));
                        }
                        break;

                    case 4:
                        MTopic topic = getData().getTopic();
                        if (topic == null) {
                            return;
                        }
                        EchoTopicDetailsActivity.open(mContext.getActivity(), topic);
                        break;
                }
            }
        });

    }

    @Override
    public void setData(MRecommend data) {
        super.setData(data);
        long time = System.currentTimeMillis();
        // Binds a play button for each of sound, channel and album that is present, then logs the
        // time this took. Sound binds to mPlayIv, while channel and album bind through itemView.
        if (getData().getSound() != null) {
            PlayHelper.bindImageView(mPlayIv, getData().getSound(), R.drawable.icon_home_today_play, R.drawable.icon_home_today_pause);
        }
        if (getData().getChannel() != null) {
            ChannelPlayManager.getInstance().bindPlayButton(itemView, R.drawable.icon_home_today_play, R.drawable.icon_home_today_pause, getData().getChannel());
        }
        if (getData().getAlbum() != null) {
            ChannelPlayManager.getInstance().bindPlayButton(itemView, R.drawable.icon_home_today_play, R.drawable.icon_home_today_pause, getData().getAlbum());
        }
        Logs.timeConsuming(mVolleyTag + " ChannelPlayManager2", time);

        loadImage(data);
    }

    private void loadImage(MRecommend recommend) {
        GifUtils.displayGif(mVolleyTag, recommend.getPic(), mBgIv);
        mLabelNameTv.setText(recommend.getLabel_name());
        mTitleTv.setText(recommend.getName());
        mDescTv.setText(recommend.getDesc());
        // The description is shown only for album (12), sound (1) and channel (11) items, and
        // hidden for every other type.
        if (getData().getObj_type() == 12 || getData().getObj_type() == 1 ||
                getData().getObj_type() == 11) {
            mDescTv.setVisibility(View.VISIBLE);
        } else {
            mDescTv.setVisibility(View.GONE);
        }
    }


    private void loadImage() {
        GifUtils.loadGifWithCallback(getData().getPic(), mBgIv, null);
    }

    /**
     * Reached through the binder's debounced listener. For albums and channels it stops playback
     * if this model is already playing and plays it otherwise. For sounds it pauses the service if
     * this sound is playing and plays it now otherwise.
     */
    @OnClick(R.id.play_iv)
    public void onClick() {
        if (getData() == null) {
            return;
        }
        switch (getData().getObj_type()) {
            case 12:
                MMusicAlbum album = getData().getAlbum();
                if (album != null) {
                    if (ChannelPlayManager.isPlayingModel(album)) {
                        ChannelPlayManager.stopPlay();
                    } else {
                        ChannelPlayManager.play(album);
                    }
                }
                break;
            case 11:
                MChannel channel = getData().getChannel();
                if (channel != null) {
                    if (ChannelPlayManager.isPlayingModel(channel)) {
                        ChannelPlayManager.stopPlay();
                    } else {
                        ChannelPlayManager.play(channel);
                    }
                }
                break;
            case 1:
                if (MusicManager.isPlayingVoice(getData().getSound())) {
                    MusicManager.pauseService();
                } else {
                    MusicManager.playVoiceNow((SoundItem) getData().getSound());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Releases the bindings made in setData, so a recycled holder no longer reflects its
        // previous item's playback.
        PlayHelper.unbindViews(mPlayIv);
        ChannelPlayManager.untrackViews(itemView);
    }

    @Override
    public void onSuperHolderWindowStatusChange(boolean foreground, boolean hasWindowFocus) {
        super.onSuperHolderWindowStatusChange(foreground, hasWindowFocus);

        // GIF playback follows whether the holder's window is in the foreground and focused.
        GifUtils.updateGifPlayback(foreground, hasWindowFocus, mBgIv);
    }

    /**
     * Supplies click-tracking URLs and dispatches the item's URL on click. Both return null or do
     * nothing while no data is bound.
     */
    private AdUtils.AdClickListener mAdClickListener = new AdUtils.AdClickListener() {
        @Override
        public List<String> getClickTrackingUrl() {
            return getData() == null ? null : getData().getClicktracking();
        }

        @Override
        public void click(View adView) {
            if (getData() != null) {
                PushRouter.dispatchCached(getData().getUrl());
            }
        }
    };
}
