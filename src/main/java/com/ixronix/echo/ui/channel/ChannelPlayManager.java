/*
 * Keeps one app-wide record of which channel, channel type (scene) or music album is playing, and
 * repaints every list row and title bound to that state. Callers register views through
 * bindPlayButton, bindTypeTag or bindPlayingTag. These store the model, view type and child views
 * in view tags and add the view to a tracked list. play loads a playlist through
 * SingletonPlaylist, hands it to MusicManager and moves the state from preparing to playing.
 * stopForModel, pauseIfActive and reset move it back. Each change ends in refreshViews, which
 * redraws every tracked view from currentKey, the state and MusicManager.playMode. Play counts
 * pile up in pendingCount and are sent through PlayMarkApi whenever the active model is replaced
 * or reset.
 */
package com.ixronix.echo.ui.channel;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.EchoRedRadio;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SingletonPlaylist;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class ChannelPlayManager {

    public static final  String TAG                        = "ChannelPlayManager2";
    /**
     * The view type codes are stored under the R.string.view_type tag and pick the binding branch
     * in refreshViews.
     */
    public static final  int    VIEW_TYPE_TITLE            = 300;
    public static final  int    VIEW_TYPE_PLAYING_TITLE    = 400;
    public static final  int    VIEW_TYPE_ALBUM            = 500;
    public static final  int    VIEW_TYPE_CHANNEL_TYPE     = 100;
    /**
     * These resource ids serve as setTag keys for caching child views on a row. PROGRESS_TAG and
     * PROGRESS_TAG_ALT are the same id, so both binding branches store the progress bar under one
     * key.
     */
    public static final  int    ITEM_ICON_TAG              = R.id.item_icon;
    public static final  int    STATUS_ICON_TAG            = R.id.iv_status;
    public static final  int    PROGRESS_TAG               = R.id.pb_channel_progress;
    public static final  int    WAVE_TAG                   = R.id.iv_bg;
    public static final  int    CENTER_VIEW_TAG            = R.string.center_view;
    public static final  int    VIEW_TYPE_CHANNEL          = 200;
    public static final  int    PLAY_ICON_TAG              = R.id.play_iv;
    public static final  int    PAUSE_ICON_TAG             = R.id.pause_iv;
    public static final  int    PROGRESS_TAG_ALT           = R.id.pb_channel_progress;
    /**
     * Only the state, currentKey and viewList belong to this instance; the rest of the playback
     * record is held in static fields.
     */
    static ChannelPlayManager INSTANCE = new ChannelPlayManager();
    public static final  int    STATE_IDLE                 = 0;
    public static final  int    STATE_PREPARING            = 1;
    public static final  int    STATE_PLAYING              = 2;
    public static final  int    STATE_PAUSED               = 3;
    private static boolean playingFlag ;
    /**
     * The model last passed to play. replay, refresh, bindTitle and reportPendingCount all read
     * it.
     */
    private static BaseModel                  currentModel;
    /**
     * The playlist from the last completed load; addPendingCount matches ids against it.
     */
    private static ArrayList<MVoiceDetails>   playingList;

    private static MChannelType       currentChannelType;
    /**
     * Plays counted since the last report. reportPendingCount sends it and sets it back to zero.
     */
    private static int                pendingCount;
    /**
     * Holds buildKey of the active model. It is null before the first play and "" after reset.
     */
    String currentKey;
    /**
     * 播放状态
     */
    private         int               state = STATE_PREPARING;
    /**
     * Iterating a synchronizedList is not atomic, so refreshViews and setCenterView lock this list
     * by hand while they walk it.
     */
    private         List<View>        viewList = Collections.synchronizedList(new ArrayList<View>());


    public static ChannelPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once, with no state change, when MusicCoinManager sends the user to log in.
     * Otherwise it reports counts for the old model before currentModel is replaced, since the
     * report reads that model and its key.
     */
    public static void play(final BaseModel model) {
        if (MusicCoinManager.INSTANCE.toLogin() ) {
            return;
        }

        EchoRedRadio.getInstance().stop();

        final ChannelPlayManager manager = getInstance();
        if (currentModel != null) {
            reportPendingCount();
        }
        manager.setState(STATE_PREPARING);
        currentModel = model;

        if (model instanceof MChannel || model instanceof MChannelType || model instanceof MMusicAlbum) {
            // This is taken before currentKey is overwritten. That way it tells whether the same
            // model is being played again, and a replay restarts the current track instead of
            // jumping to the first one.
            final boolean isEqual = isSameKey(model);
            getInstance().currentKey = buildKey(model);
            if (model instanceof MChannelType) {
                getInstance().setChannelType((MChannelType) model);
            }
            // An MChannel maps to channellist and an MMusicAlbum to musicAlbum. Anything else that
            // reaches here is an MChannelType and maps to scenelist.
            PlayMode _playMode;
            if (model instanceof MChannel) {
                _playMode = PlayMode.channellist;
            } else {
                if (model instanceof MMusicAlbum) {
                    _playMode = PlayMode.musicAlbum;
                } else {
                    _playMode = PlayMode.scenelist;
                }
            }
            SingletonPlaylist.getInstance(model, _playMode)
                             .reload(new Action1<ArrayList<MVoiceDetails>>() {
                                 @Override
                                 public void call(ArrayList<MVoiceDetails> array) {
                                     int state = manager.getState();
                                     // A later play call may have changed currentKey while this
                                     // list loaded; the stale result is then dropped.
                                     if (!isSameKey(model)) {
                                         return;
                                     }
                                     playingList = array;
                                     // For an empty list the state is set to playing and refresh
                                     // is called. When the play mode matches, refresh goes through
                                     // stopForModel, which pauses and shows the row as paused.
                                     if (CollectionUtils.isEmpty(array)) {
                                         ToastUtils.show(AppConfig.getApplication(), R.string.empty_channel_notify);
                                         manager.setState(STATE_PLAYING);
                                         refresh();
                                     } else {
                                         MusicManager.getInstance()
                                                     .setPlayListAndSave(array, false);
                                         // If the user paused while the list was loading, the list
                                         // is still installed but playback is not started.
                                         if (getInstance().getState() != ChannelPlayManager.STATE_PAUSED) {
                                             getInstance().setState(ChannelPlayManager.STATE_PLAYING);
                                             if (isEqual) {
                                                 MusicManager.resetPlayState();
                                             } else {
                                                 MusicManager.playVoiceNow((SoundItem) array.get(0));
                                             }
                                             EchoUtils.setMusicPlayStatus(0);
                                         }
                                     }
                                 }
                             });
        }

        // Runs right after the state is set to preparing, so rows show the loading state before
        // the asynchronous load returns.
        refreshViews();

    }

    /**
     * The first argument is 1 for a channel type and 2 for anything else. The key comes from
     * currentKey, so this must run before that key or currentModel changes.
     */
    public static void reportPendingCount() {
        if (pendingCount != 0) {
            PlayMarkApi.buildChannelPlay(currentModel instanceof MChannelType ? 1 : 2, getInstance().currentKey, pendingCount);
            pendingCount = 0;
        }
    }

    /**
     * While still preparing, nothing is paused and the key is left alone, so the pending load goes
     * on. The views are still refreshed.
     */
    public static void stopForModel(BaseModel model) {
        ChannelPlayManager manager = getInstance();
        if (manager.getState() != STATE_PREPARING) {
            MusicManager.pauseService();
            manager.setState(STATE_PAUSED);
            getInstance().currentKey = buildKey(model);
        }
        refreshViews();
    }

    /**
     * Only restarts for scenelist or channellist. An album mode is not replayed here.
     */
    public static void replay() {
        if (MusicCoinManager.INSTANCE.toLogin()) {
            return;
        }
        if (MusicManager.playMode == PlayMode.scenelist || MusicManager.playMode == PlayMode.channellist) {
            play(currentModel);
        }
    }

    /**
     * Pauses through stopForModel only when MusicManager is in one of this class's three list
     * modes.
     */
    public static void refresh() {
        if (MusicManager.playMode == PlayMode.scenelist || MusicManager.playMode == PlayMode.channellist || MusicManager.playMode == PlayMode.musicAlbum) {
            stopForModel(currentModel);
        }
    }

    /**
     * Adds count once for every playlist entry whose id matches. With id "7" listed twice and
     * count 1, pendingCount grows by 2. id must not be null, because equals is called on it.
     */
    public static void addPendingCount(String id, int count) {
        if (playingList != null) {
            for (MVoiceDetails details : playingList) {
                if (id.equals(details.getId())) {
                    pendingCount += count;
                }
            }
        }
    }

    /**
     * reset runs first, so pending counts are reported before the key is cleared and the service
     * stops.
     */
    public static void stopPlay() {
        reset();
        MusicManager.stopService();
    }

    /**
     * 是否有频道处于暂停状态且记录了播放标识。
     */
    public static boolean hasActiveChannel() {
        ChannelPlayManager manager = getInstance();
        return manager.state == STATE_PAUSED && !TextUtils.isEmpty(manager.currentKey);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }


    /**
     * True when the key matches, unless the state is paused and MusicManager is not playing. So a
     * matching row still counts as playing while it is preparing.
     */
    public static boolean isPlayingModel(BaseModel model) {

        if (getInstance().currentKey != null) {
            if (getInstance().currentKey.equals(buildKey(model))) {
                if (getInstance().getState() == ChannelPlayManager.STATE_PAUSED && !MusicManager.isPlaying()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * True when a key is recorded and the state is not paused; idle and preparing both count.
     */
    public static boolean hasKey() {
        if (getInstance().currentKey != null && getInstance().getState() != STATE_PAUSED) {
            return true;
        }
        return false;
    }


    /**
     * A null currentKey gives false. model must be non-null, because buildKey calls getClass on
     * it.
     */
    public static boolean isSameKey(BaseModel model) {
        return buildKey(model).equals(getInstance().currentKey);
    }

    /**
     * Compares the model's class with MusicManager.playMode. Any other model type gives false.
     */
    public static boolean isSameListType(BaseModel model) {
        if (model instanceof MChannel) {
            return MusicManager.playMode == PlayMode.channellist;
        } else {
            if (model instanceof MChannelType) {
                return MusicManager.playMode == PlayMode.scenelist;
            } else {
                if (model instanceof MMusicAlbum) {
                    return MusicManager.playMode == PlayMode.musicAlbum;
                }
            }
        }
        return false;
    }


    /**
     * Fully qualified class name followed by the id, e.g.
     * "com.ixronix.echo.data.model2.channel.MChannel" + "12". This keeps a channel and an album with
     * the same id apart.
     */
    public static String buildKey(BaseModel model) {
        String key = model.getClass().getName();
        return key + model.getId();
    }


    /**
     * Unboxes the tag, so every tracked view must carry a view_type tag, or the cast fails with a
     * NullPointerException.
     */
    private static int getViewType(View view) {
        return (int) view.getTag(R.string.view_type);
    }

    private static BaseModel getViewModel(View view) {
        return (BaseModel) view.getTag(R.string.sound_url);
    }


    public static void refreshViews() {
        synchronized (getInstance().viewList) {
        for (View view : getInstance().viewList) {
            int type = getViewType(view);
            BaseModel model = getViewModel(view);
            // A row is current only when both the key and the list mode match, so a matching id
            // under another play mode is not highlighted.
            boolean isCurrentRow = isSameKey(model) && isSameListType(model);
            final int state = getInstance().getState();
            switch (type) {
                case VIEW_TYPE_ALBUM:
                case VIEW_TYPE_CHANNEL:
                    bindPlayIcons(view, isCurrentRow, state);
                    break;
                case VIEW_TYPE_CHANNEL_TYPE:
                    bindChannelIcons(view, isCurrentRow, state);
                    break;
                case VIEW_TYPE_PLAYING_TITLE:
                    bindTitle(((TextView) view), state);
                    break;
                case VIEW_TYPE_TITLE:
                    bindTypeTitle(((TextView) view), state);
                    break;
            }
        }
        }

    }

    /**
     * Uses the application context, because the row has no activity reference here.
     */
    private void bindDetailsClick(TextView view, final MVoiceDetails details) {
        view.setOnClickListener(new ClickThrottleListener() {
            @Override public void onThrottledClick(View v) {
                EchoMusicDetailsActivity.open(AppConfig.getApplication(), details);
            }
        });

    }


    /**
     * When a channel type is active and not playing, this shows its title and drops the click.
     * While playing, it shows the current track name and opens that track's details on click, and
     * keeps the old text if no track is known. Otherwise it shows currentChannelType's title.
     */
    private static void bindTitle(TextView view, final int state) {
        if (currentModel instanceof MChannelType) {
            MChannelType channelType = (MChannelType) currentModel;
            if (state != STATE_PLAYING) {
                view.setText(channelType.getTitle());
                view.setOnClickListener(null);
            } else {
                MVoiceDetails details = MusicManager.getCurrentDetails();
                if (details != null) {
                    view.setText(AppConfig.getApplication()
                                          .getString(R.string.current_playing_music, details.getName()));
                    getInstance().bindDetailsClick(view, details);
                }

            }
        } else {
            if (currentChannelType != null) {
                view.setText(currentChannelType.getTitle());
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Visible only while a channel type is playing. ico_color is prefixed with "#" for
     * Color.parseColor, so "ff8800" becomes "#ff8800", and an invalid value throws
     * IllegalArgumentException.
     */
    private static void bindTypeTitle(TextView view, final int state) {
        if (currentModel instanceof MChannelType) {
            MChannelType channelType = (MChannelType) currentModel;
            switch (state) {
                case STATE_IDLE:
                case STATE_PREPARING:
                    view.setVisibility(View.GONE);
                    break;
                case STATE_PAUSED:
                    view.setVisibility(View.GONE);
                    break;
                case STATE_PLAYING:
                    view.setVisibility(View.VISIBLE);
                    view.setText(channelType.getName());
                    view.setBackgroundColor(Color.parseColor("#" + channelType.getIco_color()));


                    break;
                default:
                    view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * On the current row, preparing shows the spinner, playing shows the pause icon with the wave,
     * and paused shows the play icon. On other rows, the one matching currentChannelType keeps a
     * paused look; the rest show only their item icon.
     */
    private static void bindChannelIcons(View view, final boolean isCurrentView, final int state) {
        ImageView icon = (ImageView) view.getTag(ITEM_ICON_TAG);
        ImageView status = (ImageView) view.getTag(STATUS_ICON_TAG);
        ProgressBar progress = (ProgressBar) view.getTag(PROGRESS_TAG);
        WaveView wave = (WaveView) view.getTag(WAVE_TAG);
        int playRes = (int) view.getTag(R.string.play_res);
        int pauseRes = (int) view.getTag(R.string.pause_res);
        if (isCurrentView) {
            icon.setVisibility(View.GONE);
            switch (state) {
                case STATE_PREPARING:
                    icon.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    ChannelPlayManager.stopWave(wave);
                    break;
                case STATE_PLAYING:
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(pauseRes);
                    progress.setVisibility(View.GONE);
                    ChannelPlayManager.startWave(wave);
                    break;
                case STATE_PAUSED:
                    icon.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(playRes);
                    progress.setVisibility(View.GONE);
                    ChannelPlayManager.stopWave(wave);
                    break;
                default:
                    break;
            }
        } else {
            if (isPlayingView(view)) {
                icon.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setImageResource(playRes);
                progress.setVisibility(View.GONE);
                ChannelPlayManager.stopWave(wave);
            } else {
                icon.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);

                ChannelPlayManager.stopWave(wave);
            }
        }
    }

    /**
     * Preparing is drawn like playing, with the pause icon. The GONE call always comes before the
     * VISIBLE call, because the two icons may be one shared ImageView that has to end up visible
     * with the right image.
     */
    private static void bindPlayIcons(View view, final boolean isCurrentView, final int state) {
        ImageView playView = (ImageView) view.getTag(PLAY_ICON_TAG);
        ImageView pauseView = (ImageView) view.getTag(PAUSE_ICON_TAG);
        ProgressBar progress = (ProgressBar) view.getTag(PROGRESS_TAG_ALT);
        int playRes = (int) view.getTag(R.string.play_res);
        int pauseRes = (int) view.getTag(R.string.pause_res);
        if (isCurrentView) {
            switch (state) {
                case STATE_PREPARING:
                case STATE_PLAYING:
                    playView.setVisibility(View.GONE);
                    pauseView.setVisibility(View.VISIBLE);
                    pauseView.setImageResource(pauseRes);
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                    break;
                case STATE_PAUSED:
                    pauseView.setVisibility(View.GONE);
                    playView.setVisibility(View.VISIBLE);
                    playView.setImageResource(playRes);
                    if (progress != null)
                        progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            pauseView.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            playView.setImageResource(playRes);
            if (progress != null)
                progress.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the row's plain tag as a BaseRVAdapter.BaseViewHolder, so channel type rows must have
     * their holder set as the view tag.
     */
    private static boolean isPlayingView(View view) {
        BaseModel data = (BaseModel) ((BaseRVAdapter.BaseViewHolder) view.getTag()).getData();
        if (currentChannelType == null) {
            return false;
        }
        return buildKey(data).equals(buildKey(currentChannelType));
    }


    private static boolean isChannelTypeKey() {
        return !TextUtils.isEmpty(getInstance().currentKey) && getInstance().currentKey.startsWith("channel_type_");
    }



    private static boolean canResume() {
        return MusicManager.isRandomMode() && !MusicManager.isPlaying() && !MusicManager.getInstance().isStarted();
    }

    private static void setIconRes(final int res, final ImageView imageView) {
        if (res == R.drawable.empty) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private static void setIconResVisible(final int res, final ImageView imageView) {
        imageView.setImageResource(res);
        imageView.setVisibility(View.VISIBLE);
    }








    public static void bindTypeTag(TextView view, MChannelType type) {

        view.setTag(R.string.sound_url, type);
        view.setTag(R.string.view_type, VIEW_TYPE_TITLE);
        trackView(view);
    }

    public static void bindPlayingTag(TextView view, MChannelType type) {
        view.setTag(R.string.sound_url, type);
        view.setTag(R.string.view_type, VIEW_TYPE_PLAYING_TITLE);
        trackView(view);
    }




    /**
     * The child views are cached in tags, so refreshViews does not need findViewById. Only the
     * three known model types get a view_type tag.
     */
    public static void bindPlayButton(View view, @DrawableRes int playRes, @DrawableRes int pauseRes, BaseModel model) {
        view.setTag(R.string.sound_url, model);
        view.setTag(R.string.play_res, playRes);
        view.setTag(R.string.pause_res, pauseRes);
        int viewFlag = 0;
        if (model instanceof MChannel) {
            viewFlag = VIEW_TYPE_CHANNEL;
            view.setTag(R.string.view_type, viewFlag);
        } else {
            if (model instanceof MChannelType) {
                viewFlag = VIEW_TYPE_CHANNEL_TYPE;
                view.setTag(R.string.view_type, viewFlag);
            } else {
                if (model instanceof MMusicAlbum) {
                    viewFlag = VIEW_TYPE_ALBUM;
                    view.setTag(R.string.view_type, viewFlag);
                }
            }
        }
        if (viewFlag == VIEW_TYPE_CHANNEL_TYPE) {
            ImageView playIcon = (ImageView) view.findViewById(R.id.item_icon);
            ImageView pauseIcon = (ImageView) view.findViewById(R.id.iv_status);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.pb_channel_progress);
            WaveView wave = (WaveView) view.findViewById(R.id.iv_bg);
            view.setTag(ITEM_ICON_TAG, playIcon);
            view.setTag(STATUS_ICON_TAG, pauseIcon);
            view.setTag(PROGRESS_TAG, progress);
            view.setTag(WAVE_TAG, wave);
        } else {
            ImageView playIcon = (ImageView) view.findViewById(R.id.play_iv);
            ImageView pauseIcon = (ImageView) view.findViewById(R.id.pause_iv);
            // 没有单独的暂停图标时，与播放图标共用同一个 View
            if (pauseIcon == null)
                pauseIcon = playIcon;
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.pb_channel_progress);

            view.setTag(PLAY_ICON_TAG, playIcon);
            view.setTag(PAUSE_ICON_TAG, pauseIcon);
            view.setTag(PROGRESS_TAG_ALT, progress);
        }

        // The view is added from the thread pool. A refreshViews that runs right after binding may
        // not include it yet.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                trackView(view);
            }
        });


    }

    /**
     * Sets the center flag true on the given view and false on every other tracked channel type
     * view, then repaints.
     */
    public static void setCenterView(View view) {
        synchronized (getInstance().viewList) {
        for (View _view : getInstance().viewList) {
            if ((int) _view.getTag(R.string.view_type) == VIEW_TYPE_CHANNEL_TYPE) {
                if (_view == view) {
                    _view.setTag(CENTER_VIEW_TAG, true);
                } else {
                    _view.setTag(CENTER_VIEW_TAG, false);
                }
            }
        }
        }
        refreshViews();
    }

    /**
     * Changes only the recorded state and the views; MusicManager itself is not paused here.
     */
    public static void pauseIfActive() {
        if (getInstance().state == STATE_PREPARING || getInstance().state == STATE_PLAYING) {
            getInstance().setState(STATE_PAUSED);
            refreshViews();
        }
    }

    /**
     * Reports first, because reportPendingCount builds its report from currentKey, which is
     * cleared after.
     */
    public static void reset() {
        reportPendingCount();
        ChannelPlayManager manager = getInstance();
        manager.setState(STATE_IDLE);
        manager.currentKey = "";
    }

    /**
     * The ring starts just inside the icon: a 100 px ITEMVIEW_ICON_WIDTH gives a radius of 100 / 2
     * - 5 = 45.
     */
    public static void startWave(WaveView wave) {
        wave.setVisibility(View.VISIBLE);
        wave.setInitialRadius(ChannelScenesItemHolder.ITEMVIEW_ICON_WIDTH / 2 - 5);
        wave.setStyle(Paint.Style.STROKE);
        wave.setSpeed(400);
        wave.setColor(Color.GRAY);
        wave.setInterpolator(new AccelerateInterpolator(1.2f));
        wave.start();
    }

    public static void stopWave(WaveView wave) {
        wave.setVisibility(View.GONE);
        wave.stop();
    }

    /**
     * The contains check stops a recycled row from being added twice when it is bound again.
     */
    private static void trackView(View v) {
        if (!getInstance().viewList.contains(v)) {
            getInstance().viewList.add(v);
        }
    }

    /**
     * Views stay in the list and keep being repainted until they are removed here; a null array is
     * ignored.
     */
    public static void untrackViews(View... views) {
        if (views != null) {
            for (View view : views) {
                getInstance().viewList.remove(view);
            }
        }
    }

    /**
     * Writes the shared static field and repaints, so title rows pick up the new type right away.
     */
    public void setChannelType(MChannelType type) {
        currentChannelType = type;
        refreshViews();
    }

    public static void setPlayingFlag(boolean playingFlag) {
        ChannelPlayManager.playingFlag = playingFlag;
    }
}
