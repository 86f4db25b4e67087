/*
 * Holder for a sound card in a grid or list. It sizes its square card from the available width and
 * the column count, and its itemClickListener decides what a tap does. A tap on a view tagged with
 * an MMv opens the MV player. Otherwise clickMode chooses between playing the sound in the host's
 * playlist, opening the details screen, or switching to playlist mode and queueing the sound. The
 * click is reported with the source fields set through the setters, and the type of the host
 * context passed through setContext decides several branches.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListFragment;
import com.ixronix.echo.ui2.mv.EchoMvPlayActivity;
import com.ixronix.echo.ui2.record.EchoPreviewFragment;
import com.ixronix.echo.ui2.sound.ChannelTabManager;

/**
 * 音效详情
 */
public class VoiceDetailsHolder2<D extends MVoiceDetails> extends BaseHolder<D> {
    public static final int TYPE_PLAYLIST = -1;
    public static final int TYPE_LIST = 0;
    public static final int TYPE_PREVIEW = 1;

    /**
     * TYPE_NONE and TYPE_PLAYLIST share -1, so the default clickMode runs the TYPE_PLAYLIST branch
     * of the click switch.
     */
    public static final int TYPE_NONE = -1;

    protected final int columns;
    public View cardLayout;
    public ImageView badgeView;
    protected boolean selected;
    protected int clickMode = TYPE_NONE;
    protected String sourceId;
    protected String sourceName;
    protected int sourcePosition;

    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Reads the holder's current item at tap time, so the listener follows whatever was
            // bound last.
            MVoiceDetails details2 = getItem2();
            if (v.getTag() instanceof MMv) {
                EchoMvPlayActivity.open(context.getActivity(), (MMv) v.getTag());
                // Position is reported only for items with positionInList above 0; 0 or below
                // sends no mark.
                if (details2.positionInList > 0) {
                    PlayMarkApi.markMv(details2.id, details2.positionInList, "recommend");
                }

            } else {
                if (details2.positionInList > 0) {
                    PlayMarkApi.markRecommend(details2.id, details2.positionInList, details2.getRecommend_type(), ChannelTabManager.getSelectedItemId(), ChannelTabManager.getSelectedSceneId());
                }
                switch (clickMode) {
                    case TYPE_LIST:
                        // Playback is queued only when the host is a SoundPlaylist. The click is
                        // reported in every case; then a details-list host plays the sound now and
                        // any other host opens the details screen.
                        if (context instanceof SoundPlaylist) {
                            MusicManager.playWithMode(details2, (SoundPlaylist) context);
                        }
                        PlayMarkApi.markSoundSimilarClick(sourceId, sourceName, sourcePosition, clickMode);
                        if (context instanceof EchoMusicDetailsListFragment) {
                            MusicManager.playVoiceNow((SoundItem) details2);
                        } else {
                            EchoMusicDetailsActivity.open(context, details2);
                        }
                        break;
                    case TYPE_PREVIEW:
                        if (context instanceof SoundPlaylist) {
                            MusicManager.playWithMode(details2, (SoundPlaylist) context);
                        }
                        PlayMarkApi.markSoundSimilarClick(sourceId, sourceName, sourcePosition, clickMode);

                        // EchoPreviewFragment and unknown hosts open the details screen; a
                        // details-list host plays the sound immediately.
                        if (context instanceof EchoPreviewFragment) {
                            EchoMusicDetailsActivity.open(context, details2);
                        } else if (context instanceof EchoMusicDetailsListFragment) {
                            MusicManager.playVoiceNow((SoundItem) details2);
                        } else {
                            EchoMusicDetailsActivity.open(context, details2);
                        }
                        break;
                    case TYPE_PLAYLIST:
                        // Playlist mode is set before the details screen opens, channel playback
                        // stops, and the sound is added.
                        MusicManager.setPlayMode(PlayMode.playlist);
                        EchoMusicDetailsActivity.open(context, details2);
                        ChannelPlayManager.stopPlay();
                        MusicManager.getInstance().addVoice(details2);
                        break;
                }
            }
            // 250 ms after any tap the badge is shown; removeCallbacks drops this runnable from
            // the view's queue.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (badgeView != null) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    v.removeCallbacks(this);
                }
            }, 250);
        }
    };

    /**
     * Uses the empty base constructor and then setItemView, which tags the view with this holder.
     * columns is fixed for the holder's life.
     */
    public VoiceDetailsHolder2(View itemView, int columns) {
        this.columns = columns;
        this.itemView = itemView;
        setItemView(itemView);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void layoutItem(int item_width) {
        // Passes AppConfig.screenHeight as the gap between cards.
        layoutItemWithScale(item_width, AppConfig.screenHeight * 1f);
    }


    public void layoutItemWithScale(int item_width, float scale) {
        // Rounds item_width up to a multiple of columns: 1078 with 3 columns gains 2 and becomes
        // 1080.
        if (item_width % this.columns != 0) {
            item_width += this.columns - item_width % this.columns;
        }
        // cardLayout is assigned here, so it stays null until one of the layout methods has run.
        cardLayout = itemView.findViewById(R.id.rl1);
        // Subtracts one scale gap for each column plus one, then divides by columns. (1080 -
        // 20*4)/3 = 333.3, truncated to 333 for both sides of the square card.
        float width = (item_width - scale * (columns + 1)) / columns;

        cardLayout.getLayoutParams().width = (int) width;
        cardLayout.getLayoutParams().height = (int) width;
        Logs.i("item_width:" + item_width + " width:" + width + " ......." + (item_width - AppConfig.screenHeight * 1f * (columns + 1)) / columns + " dpi10=" + AppConfig.screenHeight + " screen:" + ViewUtils.getWidth());
    }


    public void onBindDetails(MVoiceDetails data) {

    }

    protected void setBadgeVisible(boolean flag) {
        // Does nothing until badgeView is assigned; false uses GONE.
        if (badgeView != null) {
            if (flag) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourcePosition(int sourcePosition) {
        this.sourcePosition = sourcePosition;
    }
}
