/*
 * Runs a radio of sounds as a single shared instance. When its local queue is empty, it loads a
 * page from the network and keeps the page counter and passback token for the next request;
 * otherwise it reuses the sounds still queued. Either way it hands the list to PlayQueue, takes
 * the head sound as the current channel, and then plays it or gives it to a callback. Its state
 * field changes through its own calls and through play-status events from the event bus. While
 * loading or playing, it blocks PlayQueue's play, next and previous actions and refreshes itself
 * instead.
 */
package com.ixronix.echo.music;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.RequestResponseManager;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.voice.RespRedHeardRadio;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.utils.PlayQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 红心电台
 */
public class EchoRedRadio implements PlayQueue.PlayQueueListener {
    RequestResponseManager pageManager = new RequestResponseManager();
    private String passback;
    private SoundItem channel;
    SoundQueue queue = new SoundQueue();
    /**
     * Starts at 0 before any call, and isPlaying counts it as not playing.
     */
    int state;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    private EchoRedRadio() {
        PlayQueue.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The holder class is initialised on the first getInstance call. That is when the single
     * instance is built and registered with PlayQueue and the event bus.
     */
    public static final class InstanceHolder {
        private static final EchoRedRadio instance = new EchoRedRadio();
    }

    public static EchoRedRadio getInstance() {
        return InstanceHolder.instance;
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                MusicManager.PlayState state = (MusicManager.PlayState) event.get(R.string.play_state);
                switch (state) {
                    case STATE_START:
                        // The state becomes playing only when the sound that started is this
                        // radio's current channel. Other sounds starting leave the state
                        // unchanged.
                        if (channel != null && channel.equals(MusicManager.getCurrentDetails())) {
                            this.state = STATE_PLAYING;
                        }
                        break;
                    case STATE_PAUSE:
                        // A pause moves the state to paused only from loading or playing, so a
                        // stopped radio stays stopped.
                        if (isPlaying())
                            this.state = STATE_PAUSED;
                        break;
                }
                break;
        }
    }

    public Observable<SoundQueue> loadSounds() {
        state = STATE_LOADING;
        if (queue.isEmpty()) {
            return RetrofitApi.create2(ApiSound.class).getRedHeartRadio(pageManager.getPage(), passback)
                    .compose(RxFunctions.<RespRedHeardRadio>applyNetSchedulers())
                    .map(new Func1<RespRedHeardRadio, SoundQueue>() {
                        @Override
                        public SoundQueue call(RespRedHeardRadio respRedHeardRadio) {
                            // Advancing the page and storing the passback here makes the next
                            // empty-queue load ask for the following page.
                            pageManager.pageAdd();
                            passback = respRedHeardRadio.getResult().getPassback();
                            queue.songs = new LinkedList<SoundItem>();
                            queue.songs.addAll(respRedHeardRadio.getResult().getSounds());
                            // PlayQueue gets the response list while the queue keeps its own copy,
                            // so polling the queue doesn't shrink the playlist.
                            PlayQueue.getInstance().setPlaylist(respRedHeardRadio.getResult().getSounds(), true);
                            return queue;
                        }
                    });
        } else {
            // The same copy rule holds for reuse: the playlist gets a separate list from the one
            // pollSong drains.
            List<SoundItem> songs = new ArrayList<>();
            songs.addAll(queue.songs);
            PlayQueue.getInstance().setPlaylist(songs, true);
            return Observable.just(queue);
        }
    }

    public void refresh() {
        load(null);
    }

    public void load(final Action1 action) {
        state = STATE_PLAYING;
        loadSounds().subscribe(new HttpSubscriber<SoundQueue>() {
            @Override
            public void deliverResponse(SoundQueue response) {
                // Removes the head of the queue. Each load therefore advances through the queued
                // sounds and fetches a new page only once they run out.
                channel = response.pollSong();
                ChannelPlayManager.stopPlay();
                if (action != null) {
                    action.call(channel);
                } else {
                    MusicManager.playVoiceNow(channel);
                }
            }
        });
    }

    public void pause() {
        state = STATE_PAUSED;
        MusicManager.pauseService();
    }

    public void stop() {
        MusicManager.stopService();
        // Only the page counter is reset. The passback and any remaining queued sounds are kept,
        // so the next load reuses those sounds before making a request.
        reset();
    }

    public void reset() {
        state = STATE_STOPPED;
        pageManager.resetPage();
    }

    public void setChannel(SoundItem channel) {
        this.channel = channel;
    }

    @Override
    public boolean isPlayBlocked() {
        return refreshIfPlaying();
    }

    @Override
    public boolean isNextBlocked() {
        return refreshIfPlaying();
    }

    @Override
    public boolean isPrevBlocked() {
        return refreshIfPlaying();
    }

    /**
     * Returning true tells PlayQueue to skip its own action. For example, pressing next while the
     * radio is loading or playing plays the next queued sound instead.
     */
    private boolean refreshIfPlaying() {
        if (isPlaying()) {
            refresh();
            return true;
        }
        return false;
    }

    public boolean isPlaying() {
        // Only STATE_LOADING (1) and STATE_PLAYING (2) pass this check; 0, paused (3) and stopped
        // (4) fail it.
        return state > 0 && state < STATE_PAUSED;
    }

    private static class SoundQueue {
        /**
         * Stays null until the first network response creates it.
         */
        LinkedList<SoundItem> songs;

        public LinkedList<SoundItem> getSongs() {
            return songs;
        }

        public SoundItem pollSong() {
            if (CollectionUtils.isNotEmpty(songs)) {
                return songs.poll();
            }
            return null;
        }

        public boolean isEmpty() {
            return CollectionUtils.isEmpty((Collection) songs);
        }
    }

}
