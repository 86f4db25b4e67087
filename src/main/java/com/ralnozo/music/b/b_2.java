/*
 * Plays a list of songs through one platform MediaPlayer that is replaced on e(). A song's source
 * is chosen in a(int): an online song is resolved on the music service's job pool, anything else
 * goes straight to play(). The request counter mRequest is shared by a(int), the job, play() and
 * e(), so only the newest request reaches the player. mPrepared gates every playback control; it
 * is set only by the prepared callback. Preparing does not start sound: call a(List), then a(int),
 * wait for the f_2 listener, then f().
 */
package com.ralnozo.music.b;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.BaseObject;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.MusicManager;
import com.ralnozo.music.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The music client's player (obfuscated name), on the platform MediaPlayer; make it on the main
 * thread. It plays a list of Music from an index (a(list), a(index)) at a bitrate (a(String)).
 * An online song (source type a with a numeric asset id) is first resolved to its stream link by
 * the music service at that bitrate; a song the service refuses without VIP or purchase is
 * blocked (listener a_2) and not played; other sources play their asset id as a path or URL.
 * Listeners: a_2 blocked, b_3 buffering percent, c_2 completion, d_2 song resolved, e_2 error,
 * f_2 prepared, g_2 seek done, h_2 playing started.
 */
public class b_2 {

    public interface a_2 {
        void a();
    }

    public interface b_3 {
        void a(int percent);
    }

    public interface c_2 {
        void a();
    }

    public interface d_2 {
        void a(Music music);
    }

    public interface e_2 {
        void a(com.ralnozo.music.b.a_2 error);
    }

    public interface f_2 {
        void a(Music music);
    }

    public interface g_2 {
        void a();
    }

    public interface h_2 {
        void a(Music music);
    }

    /**
     * ERROR_NO_LINK covers a bad index, an unresolved song, a song with no stream and an empty
     * source; ERROR_PLAYER covers MediaPlayer errors and exceptions from setDataSource or
     * prepareAsync.
     */
    public static final int ERROR_NO_LINK = -1;
    public static final int ERROR_PLAYER = -2;

    private final Context mContext;
    /**
     * error() posts through this handler, so the e_2 listener runs on the main thread wherever the
     * error arose.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private List<Music> mList = new ArrayList<Music>();
    private Music mCurrent;
    /**
     * Kept until a(String) gives a non-empty value; compared as a string with each file's
     * mFileBitrate.
     */
    private String mBitrate = "128";
    private boolean mPrepared;
    /**
     * Each a(int) and e() increments this, so a request number captured earlier stops matching and
     * its late results are dropped.
     */
    private int mRequest;

    private a_2 mOnBlocked;
    private b_3 mOnBuffering;
    private c_2 mOnCompletion;
    private d_2 mOnResolved;
    private e_2 mOnError;
    private f_2 mOnPrepared;
    private g_2 mOnSeek;
    private h_2 mOnStart;

    public b_2(Context context) {
        mContext = context.getApplicationContext();
        createPlayer();
    }

    private void createPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Only records readiness and notifies; playback waits for f().
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPrepared != null) {
                    mOnPrepared.a(mCurrent);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletion != null) {
                    mOnCompletion.a();
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBuffering != null) {
                    mOnBuffering.a(percent);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeek != null) {
                    mOnSeek.a();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(ERROR_PLAYER, "player error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                return true;
            }
        });
    }

    // region listeners

    public void a(a_2 l) {
        mOnBlocked = l;
    }

    public void a(b_3 l) {
        mOnBuffering = l;
    }

    public void a(c_2 l) {
        mOnCompletion = l;
    }

    public void a(d_2 l) {
        mOnResolved = l;
    }

    public void a(e_2 l) {
        mOnError = l;
    }

    public void a(f_2 l) {
        mOnPrepared = l;
    }

    public void a(g_2 l) {
        mOnSeek = l;
    }

    public void a(h_2 l) {
        mOnStart = l;
    }

    // endregion

    /**
     * The bitrate (kbps) to ask for online songs.
     */
    public void a(String bitrate) {
        if (bitrate != null && bitrate.length() > 0) {
            mBitrate = bitrate;
        }
    }

    public void a(List<Music> list) {
        // The copy keeps indices stable if the caller later changes its list; null becomes empty,
        // so every a(int) then fails with ERROR_NO_LINK.
        mList = list == null ? new ArrayList<Music>() : new ArrayList<Music>(list);
    }

    /**
     * Plays the song at index of the list.
     */
    public void a(int index) {
        if (index < 0 || index >= mList.size()) {
            error(ERROR_NO_LINK, "no song at " + index);
            return;
        }
        final Music music = mList.get(index);
        mCurrent = music;
        mPrepared = false;
        // Example: a(3) takes request 1 and a quick a(4) takes request 2; when request 1's job
        // finishes, it sees mRequest 2 and returns.
        final int request = ++mRequest;
        // Clears the previous data source so setDataSource can be called again.
        mPlayer.reset();
        final long songId = onlineId(music);
        // Not online or not a numeric id: the asset id itself is the path or URL.
        if (songId <= 0) {
            play(music, music.assetId, request);
            return;
        }
        // Captured so a later a(String) cannot change a request already in flight.
        final String bitrate = mBitrate;
        DataRequestThreadPool.submit(new Job() {
            com.baidu.music.model.Music mResolved;

            @Override
            protected void run() {
                // Blocking call on the pool; its result is read in onPostRun.
                mResolved = MusicManager.getInstance(mContext).getMusicSync(songId, MusicManager.TYPE_LISTEN, bitrate);
            }

            @Override
            protected void onPostRun() {
                if (request != mRequest) {
                    return;
                }
                if (mResolved == null) {
                    error(ERROR_NO_LINK, "song " + songId + " not found");
                    return;
                }
                int code = mResolved.getErrorCode();
                // A song that needs VIP or purchase only triggers the blocked listener: no error
                // is reported and nothing is played.
                if (code == BaseObject.ERROR_NEED_VIP || code == BaseObject.ERROR_NEED_PAY
                        || code == BaseObject.ERROR_NON_PAYMENT_ACCOUNT || code == BaseObject.ERROR_INSUFFICIENT_PERMISSIONS) {
                    if (mOnBlocked != null) {
                        mOnBlocked.a();
                    }
                    return;
                }
                String link = link(mResolved, bitrate);
                if (link == null) {
                    error(ERROR_NO_LINK, "no stream for song " + songId);
                    return;
                }
                // Fills a missing title from the service's answer before the resolved listener
                // sees the song.
                if (music.title == null) {
                    music.title = mResolved.mTitle;
                }
                if (mOnResolved != null) {
                    mOnResolved.a(music);
                }
                play(music, link, request);
            }
        });
    }

    private static long onlineId(Music music) {
        // Only songs whose type equals com.ralnozo.music.model.a_2.a qualify. Example: asset id "
        // 12345 " parses to 12345 after trimming; "abc" gives -1.
        if (music == null || music.type != com.ralnozo.music.model.a_2.a || music.assetId == null) {
            return -1;
        }
        try {
            return Long.parseLong(music.assetId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String link(com.baidu.music.model.Music resolved, String bitrate) {
        List<MusicFile> files = resolved.getItems();
        if (files == null) {
            return null;
        }
        // Example: with bitrate "320" and files 128 (link A) and 320 (link B), B is returned; with
        // only 128 and 64, A, the first non-empty link, is returned; null when no file has a link.
        String any = null;
        for (MusicFile f : files) {
            if (f == null || f.mFileLink == null || f.mFileLink.length() == 0) {
                continue;
            }
            if (bitrate != null && bitrate.equals(f.mFileBitrate)) {
                return f.mFileLink;
            }
            if (any == null) {
                any = f.mFileLink;
            }
        }
        return any;
    }

    private void play(Music music, String source, int request) {
        // Checked again because direct sources arrive here without passing through the job.
        if (request != mRequest) {
            return;
        }
        if (source == null || source.length() == 0) {
            error(ERROR_NO_LINK, "empty source");
            return;
        }
        try {
            mPlayer.setDataSource(source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            error(ERROR_PLAYER, e.toString());
        }
    }

    private void error(final int code, final String message) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mOnError != null) {
                    mOnError.a(new com.ralnozo.music.b.a_2(code, message));
                }
            }
        });
    }

    // region playback

    /**
     * Current position (ms).
     */
    public long a() {
        // Returns 0 until prepared, so MediaPlayer is never queried in a state where position is
        // undefined.
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Duration (ms), 0 before the song is prepared.
     */
    public long b() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public boolean c() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void d() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Stops and frees the player; a new one is ready for the next song.
     */
    public void e() {
        // Invalidates any pending resolution before the player goes away; createPlayer
        // re-registers every MediaPlayer callback, and listeners set on this object stay.
        mRequest++;
        mPrepared = false;
        mPlayer.release();
        createPlayer();
    }

    /**
     * Starts (or resumes) the prepared song.
     */
    public void f() {
        if (!mPrepared) {
            return;
        }
        // No isPlaying check: the start listener fires on every call once prepared, even while
        // already playing.
        mPlayer.start();
        if (mOnStart != null) {
            mOnStart.a(mCurrent);
        }
    }

    public void g() {
        if (mPrepared) {
            mPlayer.stop();
            // A stopped MediaPlayer needs preparing again, so f() and seeking do nothing until
            // a(int) is called again.
            mPrepared = false;
        }
    }

    public void b(int msec) {
        if (mPrepared) {
            // Completion is reported through the g_2 listener.
            mPlayer.seekTo(msec);
        }
    }

    public void a(float left, float right) {
        // Not gated by mPrepared; it goes to whichever player is current.
        mPlayer.setVolume(left, right);
    }

    // endregion
}
