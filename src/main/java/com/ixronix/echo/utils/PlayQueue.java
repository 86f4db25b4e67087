package com.ixronix.echo.utils;

import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.AbstractPlaylist;
import com.ixronix.echo.music.playmode.SoundPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The player's queue: the sounds in play order (each sound once) and the position of the one
 * playing. A queue may come from a playlist that loads more sounds when the end is near. Listeners
 * (the red-heart radio) may hold back play, next and previous while they fetch.
 */
public class PlayQueue {

    /**
     * Something that may hold the queue back, e.g. while it loads the next sound itself.
     */
    public interface PlayQueueListener {
        boolean isPlayBlocked();

        boolean isNextBlocked();

        boolean isPrevBlocked();
    }

    private static final PlayQueue INSTANCE = new PlayQueue();

    public static PlayQueue getInstance() {
        return INSTANCE;
    }

    private final ArrayList<SoundItem> mList = new ArrayList<>();
    private final List<PlayQueueListener> mListeners = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mPosition = -1;
    private SoundItem mCurrent;
    private SoundPlaylist mPlaylist;

    private PlayQueue() {
    }

    public void addListener(PlayQueueListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    private boolean blocked(int which) {
        synchronized (mListeners) {
            for (PlayQueueListener l : mListeners) {
                if ((which == 0 && l.isPlayBlocked()) || (which == 1 && l.isNextBlocked())
                        || (which == 2 && l.isPrevBlocked())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- contents ----

    public synchronized ArrayList<SoundItem> getUniqueList() {
        return new ArrayList<>(mList);
    }

    public synchronized int size() {
        return mList.size();
    }

    public synchronized boolean contains(SoundItem item) {
        return indexOf(item) >= 0;
    }

    private int indexOf(SoundItem item) {
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            SoundItem s = mList.get(i);
            if (s == item || (s.getId() != null && s.getId().equals(item.getId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the queue; with keepCurrent the sound playing stays selected when it is in the new
     * list.
     */
    public synchronized void setList(List<? extends SoundItem> list, boolean keepCurrent) {
        SoundItem current = mCurrent;
        mList.clear();
        if (list != null) {
            for (SoundItem item : list) {
                if (item != null && indexOf(item) < 0) {
                    mList.add(item);
                }
            }
        }
        mPosition = keepCurrent ? indexOf(current) : -1;
        if (mPosition < 0) {
            mCurrent = null;
        }
    }

    public void setPlaylist(List<? extends SoundItem> list, boolean keepCurrent) {
        setList(list, keepCurrent);
    }

    /**
     * The queue becomes the playlist's sounds; the playlist is asked for more near the end.
     */
    public synchronized void setPlaylist(SoundPlaylist playlist) {
        mPlaylist = playlist;
        if (playlist != null && playlist.getSounds() != null) {
            setList(playlist.getSounds(), true);
        }
    }

    public void setCurrentPlaylist(SoundPlaylist playlist) {
        setPlaylist(playlist);
    }

    /**
     * Takes the playlist and starts its first sound.
     */
    public void playPlaylist(SoundPlaylist playlist) {
        setPlaylist(playlist);
        SoundItem first;
        synchronized (this) {
            first = mList.isEmpty() ? null : mList.get(0);
        }
        if (first != null && !blocked(0)) {
            MusicManager.playVoiceNow(first);
        }
    }

    public void play(SoundPlaylist playlist) {
        playPlaylist(playlist);
    }

    public synchronized void addVoice(SoundItem item) {
        if (item == null) {
            return;
        }
        int i = indexOf(item);
        if (i < 0) {
            mList.add(item);
        } else {
            // a queued sound is replaced by the fresher copy (its fetched details)
            if (mList.get(i) == mCurrent) {
                mCurrent = item;
            }
            mList.set(i, item);
        }
    }

    /**
     * Puts the sound right after the one playing (moving it when already queued).
     */
    public synchronized void addVoiceNext(SoundItem item) {
        if (item == null) {
            return;
        }
        int old = indexOf(item);
        if (old >= 0) {
            if (old == mPosition) {
                return;
            }
            mList.remove(old);
            if (old < mPosition) {
                mPosition--;
            }
        }
        mList.add(Math.min(mPosition + 1, mList.size()), item);
    }

    public synchronized void removeVoice(SoundItem item) {
        int i = indexOf(item);
        if (i < 0) {
            return;
        }
        mList.remove(i);
        if (i < mPosition) {
            mPosition--;
        } else if (i == mPosition) {
            mCurrent = null;
            if (mPosition >= mList.size()) {
                mPosition = mList.size() - 1;
            }
        }
    }

    public void remove(SoundItem item) {
        removeVoice(item);
    }

    public synchronized void clearVoices() {
        mList.clear();
        mPosition = -1;
        mCurrent = null;
        mPlaylist = null;
    }

    // ---- position ----

    public synchronized int getPosition() {
        return mPosition;
    }

    public synchronized void setPosition(int position) {
        if (position >= 0 && position < mList.size()) {
            mPosition = position;
            mCurrent = mList.get(position);
        }
    }

    /**
     * Makes the sound the current one (adding it after the current one when not queued) and
     * returns the queued instance, or null when playing is held back.
     */
    public synchronized SoundItem selectVoice(SoundItem item) {
        if (item == null || blocked(0)) {
            return null;
        }
        int i = indexOf(item);
        if (i < 0) {
            mList.add(Math.min(mPosition + 1, mList.size()), item);
            i = indexOf(item);
        } else {
            // The fresher copy replaces the queued one.
            mList.set(i, item);
        }
        mPosition = i;
        mCurrent = item;
        return item;
    }

    public void setCurrentVoice(SoundItem item) {
        selectVoice(item);
    }

    public void setCurrent(SoundItem item) {
        selectVoice(item);
    }

    /**
     * Finds the current sound's place again after the list changed.
     */
    public synchronized void syncPosition() {
        int i = indexOf(mCurrent);
        if (i >= 0) {
            mPosition = i;
        }
    }

    public synchronized void randomizePosition() {
        if (!mList.isEmpty()) {
            setPosition(mRandom.nextInt(mList.size()));
        }
    }

    /**
     * The sound after from (after the current one when from is null), by the play mode: shuffle
     * picks another at random, the others go on in order and wrap. Null for an empty queue or when
     * a listener holds next back.
     */
    public synchronized SoundItem findNext(SoundItem from) {
        if (mList.isEmpty() || blocked(1)) {
            return null;
        }
        int base = from == null ? mPosition : indexOf(from);
        if (EchoUtils.musicPlayStatus == 2 && mList.size() > 1) {
            int next;
            do {
                next = mRandom.nextInt(mList.size());
            } while (next == base);
            return mList.get(next);
        }
        int next = base + 1;
        if (next >= mList.size() - 2 && mPlaylist instanceof AbstractPlaylist) {
            ((AbstractPlaylist) mPlaylist).loadMore();
        }
        return mList.get(next >= mList.size() || next < 0 ? 0 : next);
    }

    /**
     * Drops the current sound and moves to the next; true when a sound was dropped.
     */
    public synchronized boolean moveToNext() {
        if (mPosition < 0 || mPosition >= mList.size()) {
            return false;
        }
        SoundItem next = mList.size() > 1 ? findNext(null) : null;
        mList.remove(mPosition);
        mCurrent = null;
        mPosition = -1;
        if (next != null) {
            selectVoice(next);
        }
        return true;
    }

    /**
     * Forgets the current sound (the queue stays); true when there was one.
     */
    public synchronized boolean skipCurrent() {
        if (mCurrent == null) {
            return false;
        }
        removeVoice(mCurrent);
        return true;
    }

    /**
     * The current sound ended: the next one (by play mode) becomes current. In single-loop mode
     * the same sound stays.
     */
    public synchronized void onPlayFinished() {
        if (EchoUtils.musicPlayStatus == 1 || mList.isEmpty()) {
            return;
        }
        SoundItem next = findNext(null);
        if (next != null) {
            mPosition = indexOf(next);
            mCurrent = next;
        }
    }
}
