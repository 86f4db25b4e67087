/*
 * Plays a song over the network or from a local path through one AudioPlayer engine and reports
 * progress, errors and state changes to StreamPlayer listeners. For a remote song, start() sets
 * the status to buffering and starts a GetUrlThread. That thread fetches the song's metadata,
 * picks a file with PlayStrategy and checks VIP rules, then hands the file to startOnlineImpl(),
 * which builds a p2p source and calls prepareAsync(). The engine's onPrepared callback then leads
 * to prepareToStart(), which starts playback and the 500 ms buffering poll on PlayHandler. Errors
 * from any thread are posted to that handler, so listeners hear of them on the constructor's
 * looper.
 */
package com.baidu.music.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.music.stats.AdStatsReporter;
import com.baidu.music.log.PlayLogController;
import com.baidu.music.login.UserInfoManager;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.MusicManager;
import com.baidu.music.util.AppPkgUtils;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;
import com.baidu.music.util.Util;
import com.baidu.music.util.strategy.PlayStrategy;
import com.baidu.util.advertisement.AdvertiseMentMultiListInfo;
import com.baidu.util.audiocore.AudioPlayer;
import com.baidu.utils.TextUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpHost;

/**
 * The whole playback state lives in mStatus, mIsPrepared, mIsSeeking and mIsBlocked, which the
 * engine callbacks, the fetch thread and the public calls all read and write.
 */
public class OnlinePlayer {
	private static final String TAG = "OnlinePlayer";
	/**
	 * Playback states held in mStatus; start(), pause(), seekTo() and the engine callbacks choose
	 * their action by comparing against these values.
	 */
	public static final int STATUS_UNINITED = 0;
	public static final int STATUS_BUFFING = 1;
	public static final int STATUS_INITED = 2;
	public static final int STATUS_PLAYING = 3;
	public static final int STATUS_PAUSE = 4;
	public static final int STATUS_RELEASE = 5; // 播放器已销毁
	public static final int STATUS_ERROR = 6; // 播放出错
	public static final int STATUS_COMPLETED = 7; // 播放完成
	public static final int STATUS_WAITING = 8;
	/**
	 * Bitrate keys that getMusic() compares against the requested bitrate to pick which
	 * MusicManager lookup to use.
	 */
	protected static final String LOSSLESS_DOWNLOAD_EXPERIENCE = "2000";
	protected static final String DEFAULT_LOSSLESS_BITRATE = "flac";
	protected static final String DEFAULT_LISTEN_BITRATE = "128";
	public static final int ERROR_INTERNAL = -101;
	/**
	 * Set to STATUS_INITED by initPlayer() at construction and again by reset(), so a new player
	 * is ready for start() at once.
	 */
	protected int mStatus = STATUS_UNINITED;
	private MusicFile mMusicFile = null;
	/**
	 * True from seekTo() until onSeekComplete, so that getCurrentPosition() returns the requested
	 * target instead of the engine's position during the seek.
	 */
	private boolean mIsSeeking = false;
	protected boolean mIsPrepared = false;

	/**
	 * Message codes for PlayHandler; only ACTION_REFRESH_PROGRESS and ACTION_ERROR have a case in
	 * handleMessage().
	 */
	private static final int ACTION_REFRESH_PROGRESS = 1;
	private static final int ACTION_ERROR = 2;
	private static final int ACTION_LOG_END_GETURL = 0;
	private static final int ACTION_ADVERTISEMENT_PLAY_STATUS = 3;
	// 探针地址
	private String mShowLink = "";
	// 是否是探针
	private boolean isShowLink = false;

	protected Music mSong;

	private long timeStamp = -1;

	/**
	 * Song id and bitrate set through setDataSource() and used by start() for the remote fetch;
	 * the fetch thread compares its own id against mSongId to tell whether the request is still
	 * current.
	 */
	protected String mSongId = "";
	protected String mBitrate = "";

	protected int mErrorCode;

	/**
	 * Chooses the path in start() and getLoadingProgress(): when true, the source is prepared
	 * directly and the loading progress is reported as 100.
	 */
	protected boolean isLocal = false;

	private PlayLogController mLogController;

	/**
	 * Last known playback position in milliseconds, refreshed on every getCurrentPosition() call
	 * outside a seek.
	 */
	private int mLastPos = 0;

	protected AudioPlayer mAudioPlayer;

	protected StreamPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	protected StreamPlayer.OnCompletionListener mOnCompletionListener;
	protected StreamPlayer.OnErrorListener mOnErrorListener;
	protected StreamPlayer.OnPreparedListener mOnPreparedListener;
	protected StreamPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	protected StreamPlayer.OnStartPlayListener mOnStartPlayListener;
	protected StreamPlayer.OnBlockListener mOnBlockListener;
	protected StreamPlayer.OnPlayInfoChangedListener mPlayInfoChangedListener;
	protected StreamPlayer.OnPlayStateChangedListener mOnPlayStateChangedListener;
	protected StreamPlayer.OnShowLinkListener mShowLinkListener;
	private Context mContext;

	/**
	 * Passes the engine's buffering percent straight on to the StreamPlayer buffering listener.
	 */
	private AudioPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new AudioPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(AudioPlayer mp, int percent) {
			LogUtil.v(TAG, "onBufferingUpdate percent: " + percent);
			notifyBufferingUpdate(percent);
		}
	};
	/**
	 * When true, pause(), startImpl(), getCurrentPosition() and getDuration() act even before
	 * mIsPrepared is set, and onPrepared starts the engine directly instead of going through
	 * prepareToStart().
	 */
	private boolean mWillAdPlay = false;
	private AudioPlayer.OnPreparedListener mPreparedListener = new AudioPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(AudioPlayer mp) {
			if (mWillAdPlay) {
				mAudioPlayer.start();
			} else {
				prepareToStart(mp, false);
			}
		}
	};

	/**
	 * Runs on the GetUrlThread once a file has been chosen, so the engine setup happens on that
	 * thread. Any exception sets STATUS_ERROR and posts ERROR_INTERNAL to the handler, so the
	 * error listener runs on the handler's looper.
	 */
	protected void startOnlineImpl(MusicFile musicfile) {
		LogUtil.d(TAG, "initAndPlay(), status: " + mStatus);

		try {

			mMusicFile = musicfile;

			StringBuffer url = new StringBuffer();
			url.append("p2p://");
			url.append("size:" + mMusicFile.mFileSize + ":");
			url.append("bitrate:" + mMusicFile.mFileBitrate + ":");
			url.append("proprity:1:");
			url.append("url:" + mMusicFile.mFileLink);
			String source = url.toString().toString();
			LogUtil.v(TAG, "source: " + source);

			int duration = 0;
			// A duration of "240" becomes 240000 ms here; a value that is not numeric leaves the
			// reference duration at 0.
			try {
				// mFileDuration 以秒为单位，这里转换为毫秒
				duration = Integer.valueOf(mMusicFile.mFileDuration) * 1000;

			} catch (NumberFormatException exception) {
				LogUtil.e(TAG, exception.getMessage());
			}
			// 设置代理
			HttpHost proxy = NetworkUtil.getUnicomProxy(mContext);
			// The proxy is set on the AudioPlayer class as a whole, so it applies to every engine
			// instance, and it is set only when NetworkUtil returns one.
			if (proxy != null) {
				AudioPlayer.setProxy(proxy.getHostName(), proxy.getPort(),
				        "<proxy-user>", "<proxy-password>");
			}

			mWillAdPlay = false;
			new AdvertiseMentMultiListInfo();

			mAudioPlayer.setRefrenceDuration(duration);
			mAudioPlayer.setDataSource(source);
			// Preparing only while INITED or BUFFING means a fetch that completes after pause,
			// error or release never starts the engine.
			if (mStatus == OnlinePlayer.STATUS_INITED
					|| mStatus == OnlinePlayer.STATUS_BUFFING) {
				mAudioPlayer.prepareAsync();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mStatus = STATUS_ERROR;
			mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR, ERROR_INTERNAL));
		}
	}

	private PlayHandler mHandler;

	/**
	 * Created on the looper passed to the constructor, so progress and error notifications always
	 * reach listeners on that thread.
	 */
	class PlayHandler extends Handler {

		public PlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Polls the loading progress every 500 ms and stops once it reaches 100. For a local
			// file the first tick already returns 100, so only one update is sent.
			case ACTION_REFRESH_PROGRESS:
				int progress = getLoadingProgress();
				notifyBufferingUpdate(progress);
				if (progress < 100) {
					sendEmptyMessageDelayed(ACTION_REFRESH_PROGRESS, 500);
				}
				break;
			// The code travels as a boxed Integer in msg.obj; for example, -5 becomes "-5" through
			// String.valueOf and then parses back to -5.
			case ACTION_ERROR:
				int errorCode = Integer.parseInt(String.valueOf(msg.obj));
				notifyError(errorCode);
				break;
			}
		}

	}

	/**
	 * The engine and the handler share the caller's looper; initPlayer() must run after both exist
	 * because it registers callbacks on mAudioPlayer.
	 */
	public OnlinePlayer(Context context, Looper looper) {
		mContext = context;
		mLogController = PlayLogController.getInstance(mContext);
		mHandler = new PlayHandler(looper);
		mAudioPlayer = new AudioPlayer(looper);
		initPlayer();
	}

	/**
	 * Only the status and the listener are updated here; the refresh messages and mIsPrepared stay
	 * as they are until reset().
	 */
	private AudioPlayer.OnCompletionListener mCompletionListener = new AudioPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(AudioPlayer mp) {
			mStatus = STATUS_COMPLETED;
			notifyPlayCompleted();
		}
	};

	private boolean mIsBlocked = false;
	/**
	 * Always returns false after handling the event. mIsBlocked set by code 704 makes startImpl()
	 * refuse to resume until code 702 clears it.
	 */
	private AudioPlayer.OnInfoListener mInfoListener = new AudioPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(AudioPlayer mp, int what, int extra) {
			LogUtil.v(TAG, "onInfo what: " + what + ", extra: " + extra);
			switch (what) {
			// Clears the block and resumes through startImpl(), which notifies start-of-play only
			// if the status was not already PLAYING.
			case 702:
				mIsBlocked = false;
				startImpl(false);
				break;
			// pause() sets the status to PAUSE, so start() later takes the startImpl() path, which
			// does nothing while the block flag is still set.
			case 704:
				mIsBlocked = true;
				pause();
				if (mOnBlockListener != null) {
					mOnBlockListener.onBlocked();
				}
				break;
			case 900:
				if (mSong != null) {
				}
				break;
			case 902: {
				if (isAdPlaying()) {
					AdStatsReporter.getInstance(mContext).reportAdEvent();
				}
			}
				break;
			default:
				break;
			}
			return false;
		}
	};

	private AudioPlayer.OnSeekCompleteListener mSeekCompleteListener = new AudioPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(AudioPlayer mp) {
			mIsSeeking = false;
			notifySeekCompleted();
		}
	};

	/**
	 * Returns true after routing the engine's what code through logError(), which tells the error
	 * listener and leaves the status at STATUS_ERROR.
	 */
	private AudioPlayer.OnErrorListener mErrorListener = new AudioPlayer.OnErrorListener() {
		@Override
		public boolean onError(AudioPlayer mp, int what, int extra) {
			LogUtil.v(TAG, "onError error!!! ");
			mStatus = STATUS_ERROR;
			logError(what);
			return true;
		}
	};

	private AudioPlayer.OnAdvertiseMentPlayStatusListener mOnAdvertiseMentPlayStatusListener = new AudioPlayer.OnAdvertiseMentPlayStatusListener() {

		@Override
		public void onAdvertiseMentPlayStatus(AudioPlayer mp, int status,
		        int extra1, int extra2) {
		}
	};

	/**
	 * Configures the process-wide p2p environment in the cache directory, then registers every
	 * engine callback before marking the player INITED; start() acts only in the INITED or ERROR
	 * state.
	 */
	private void initPlayer() {
		LogUtil.v(TAG, "initPlayer");
		mStatus = STATUS_UNINITED;
		AudioPlayer.enableGlobalLog(false);
		AudioPlayer.setLongLifeContext(mContext);
		String path = EnvironmentUtilities.getInstance(mContext).getCachePath();
		// 600 and 0xFFFF are passed to the engine as given; the product id comes from getPid().
		AudioPlayer.initP2pEnvironment(path, 600, getPid(), 0xFFFF);
		AudioPlayer.enableMobileDataP2P(false);
		mAudioPlayer.enableFadeInFadeOut(false);

		mAudioPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mAudioPlayer.setOnPreparedListener(mPreparedListener);
		mAudioPlayer.setOnCompletionListener(mCompletionListener);
		mAudioPlayer.setOnInfoListener(mInfoListener);
		mAudioPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mAudioPlayer.setOnErrorListener(mErrorListener);
		mAudioPlayer
		        .setOnAdvertiseMentPlayStatusListener(mOnAdvertiseMentPlayStatusListener);

		mStatus = STATUS_INITED;
	}

	/**
	 * Packs the app version code into an int, with 0xa in the top byte and the major, minor and
	 * channel digits in the lower three bytes.
	 */
	private int getPid() {
		int proid = 0;
		int version = 0;
		int major = 0;
		int minor = 0;
		int channel = 0;
		int versionCode = AppPkgUtils.getVersionCode(mContext);
		// For version code 5432: major 5, minor (432/100)=4, channel (32/10)=3, so version is
		// 0x050403 and the result is 0x0A050403.
		major = versionCode / 1000;
		minor = (versionCode % 1000) / 100;
		channel = (versionCode % 100) / 10;
		version = major << 16 | minor << 8 | channel;
		proid = 0xa << 24 | version;
		return proid;
	}

	protected int getAudioSessionId() {
		LogUtil.d(TAG, "getAudioSessionId()");
		return mAudioPlayer.getAudioSessionId();
	}

	protected void setAudioSessionId(int sessionId) {
		LogUtil.d(TAG, "setAudioSessionId(), sessionId: " + sessionId);
		mAudioPlayer.setAudioSessionId(sessionId);
	}

	protected boolean isPrepared() {
		return mIsPrepared;
	}

	protected void prepareAsync() {
		LogUtil.d(TAG, "prepareAsync()");
		mAudioPlayer.prepareAsync();
	}

	protected void setOnBufferingUpdateListener(
	        StreamPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	protected void setOnCompletionListener(
	        StreamPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	protected void setOnErrorListener(StreamPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	protected void setOnPreparedListener(
	        StreamPlayer.OnPreparedListener listener) {
		this.mOnPreparedListener = listener;
	}

	protected void setOnSeekCompleteListener(
	        StreamPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	protected void setOnStartPlayListener(
	        StreamPlayer.OnStartPlayListener listener) {
		mOnStartPlayListener = listener;
	}

	protected void setOnBlockListener(StreamPlayer.OnBlockListener listener) {
		mOnBlockListener = listener;
	}

	protected void setPlayInfoChangedListener(
	        StreamPlayer.OnPlayInfoChangedListener listener) {
		mPlayInfoChangedListener = listener;
	}

	protected void setOnPlayStateChangedListener(
	        StreamPlayer.OnPlayStateChangedListener listener) {
		this.mOnPlayStateChangedListener = listener;
	}

	protected void setOnShowLinkListener(
	        StreamPlayer.OnShowLinkListener listener) {
		this.mShowLinkListener = listener;
	}

	protected void setVolume(int volume) {
		LogUtil.d(TAG, "setVolume(), volume: " + volume);
		mAudioPlayer.setVolume(volume, volume);
	}

	protected void setVolume(float leftvolume, float rightVolume) {
		LogUtil.d(TAG, "setVolume(), leftvolume: " + leftvolume
		        + ";rightVolume" + rightVolume);
		mAudioPlayer.setVolumeSys(leftvolume, rightVolume);
	}

	protected void setWakeMode(Context context, int mode) {
		LogUtil.d(TAG, "setWakeMode()");
		mAudioPlayer.setWakeMode(context, mode);
	}

	protected void notifyBufferingUpdate(int percent) {
		if (mOnBufferingUpdateListener != null) {
			mOnBufferingUpdateListener.onBufferingUpdate(percent);
		}
	}

	protected void notifyError(int errorCode) {
		mStatus = STATUS_ERROR;
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(errorCode);
		}
	}

	protected void notifyPlayCompleted() {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion();
		}
	}

	protected void notifySeekCompleted() {
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete();
		}
	}

	protected void notifyStartPlay() {
		if (mOnStartPlayListener != null) {
			mOnStartPlayListener.onStartPlay(mSong);
		}
	}

	protected void notifyPlayStateChanged() {
		if (mOnPlayStateChangedListener != null) {
			mOnPlayStateChangedListener.onPlayStateChanged();
		}
	}

	protected void notifyError() {
		notifyError(mErrorCode);
	}

	protected void setDataSource(Music song) {
		// Copies the id and bitrate only when both are non-empty; otherwise the previous mSongId
		// and mBitrate stay, while mSong is still replaced.
		try {
			mSong = song;
			if (mSong != null && !Util.isEmpty(mSong.mId)
			        && !Util.isEmpty(mSong.bitrate)) {
				mSongId = mSong.mId;
				mBitrate = mSong.bitrate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setDataSource(String songid, String bitrate) {
		if (!Util.isEmpty(songid) && !Util.isEmpty(bitrate)) {
			this.mSongId = songid;
			this.mBitrate = bitrate;
		}
	}

	protected void setDataSource(String song) {
		try {
			if (song.startsWith("content://")) {
				mAudioPlayer.setDataSource(mContext, Uri.parse(song));
			} else {
				mAudioPlayer.setDataSource(song);
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifyError(ERROR_INTERNAL);
		} catch (IllegalArgumentException e) {
			notifyError();
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			notifyError(ERROR_INTERNAL);
		}
	}

	/**
	 * From INITED or ERROR this begins a fresh load (remote fetch or local prepare); from PAUSE or
	 * PLAYING it only resumes the engine. Other states, such as BUFFING, are ignored, so a second
	 * call while fetching does not start a second thread.
	 */
	protected void start() {
		if (OnlinePlayer.STATUS_INITED == mStatus
		        || OnlinePlayer.STATUS_ERROR == mStatus) {
			boolean isPlayLocal = isPlayLocal();
			if (!isPlayLocal) {
				doGetLinkImpl();
			} else {
				mAudioPlayer.prepareAsync();
			}
		} else if (mStatus == STATUS_PAUSE || mStatus == STATUS_PLAYING) {
			startImpl(false);
		}
	}

	protected void stop() {
		// Does nothing before preparation; afterwards the status becomes PAUSE, so isPlaying()
		// turns false.
		if (isPrepared()) {
			mAudioPlayer.stop();
			mStatus = STATUS_PAUSE;
		}
	}

	/**
	 * A paused player stays PAUSE after seeking; any other prepared state is marked PLAYING. Calls
	 * before preparation are dropped.
	 */
	protected void seekTo(int msec) {
		try {
			if (isPrepared()) {
				if (mStatus != STATUS_PAUSE) {
					mStatus = STATUS_PLAYING;
				}
				mAudioPlayer.seekTo(msec);
				mLastPos = msec;
				mIsSeeking = true;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * Remote progress comes from the engine only after preparation; before that, or if the engine
	 * throws, it is 0.
	 */
	protected int getLoadingProgress() {
		int progress = 0;

		if (isPlayLocal()) {
			progress = 100;
		} else {
			try {
				if (isPrepared()) {
					progress = mAudioPlayer.getProgress(false);
				}
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
		}
		return progress;
	}

	/**
	 * Example: after seekTo(30000) this returns 30000 until onSeekComplete clears mIsSeeking, even
	 * if the engine still reports the old position.
	 */
	protected int getCurrentPosition() {
		if (!isPrepared() && !mWillAdPlay) {
			return 0;
		}
		if (mIsSeeking) {
			return mLastPos;
		} else {
			mLastPos = mAudioPlayer.getCurrentPosition();
			return mLastPos;
		}
	}

	/**
	 * For a remote aac file the length comes from the metadata in seconds, so "200" gives 200000
	 * ms; other files, or a metadata value that is not numeric, fall back to the engine's
	 * duration.
	 */
	protected int getDuration() {
		if (!isPrepared() && !mWillAdPlay) {
			return 0;
		} else if (isPlayLocal() == false) {
			if (mMusicFile != null
			        && "aac".equalsIgnoreCase(mMusicFile.mFileExt)) {
				try {
					return Integer.valueOf(mMusicFile.mFileDuration) * 1000;
				} catch (NumberFormatException e) {
					LogUtil.e(TAG, e.toString());
				}
			}
		}
		return mAudioPlayer.getDuration();
	}

	protected boolean isPlaying() {
		return (mStatus == STATUS_PLAYING);
	}

	/**
	 * Notifies the state listener even if the player was already paused.
	 */
	protected void pause() {
		if (isPrepared() || mWillAdPlay) {
			mAudioPlayer.pause();
			mStatus = OnlinePlayer.STATUS_PAUSE;
			notifyPlayStateChanged();
		}
	}

	/**
	 * Removing the pending refresh messages stops the 500 ms poll, so the old track's buffering
	 * never reaches listeners. Setting INITED lets the next start() fetch again. A fetch thread
	 * still running sees the status is no longer BUFFING and abandons its result.
	 */
	protected void reset() {
		LogUtil.d(TAG, "reset(), status: " + mStatus);
		mMusicFile = null;
		mIsBlocked = false;
		mIsSeeking = false;
		mLastPos = 0;
		mHandler.removeMessages(ACTION_REFRESH_PROGRESS);
		mStatus = STATUS_INITED;
		mIsPrepared = false;
		mAudioPlayer.reset();

		mSong = null;
		mSongId = null;

		notifyPlayStateChanged();
	}

	protected void release() {
		mAudioPlayer.release();
		mStatus = STATUS_RELEASE;
	}

	public boolean isAdPlaying() {
		return mWillAdPlay;
	}

	private long logPlayId;

	public void setLogPlayId(long logPlayId) {
		this.logPlayId = logPlayId;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	protected void logError(int what) {
		notifyError(what);
		LogUtil.v(TAG, "logError");
		mStatus = STATUS_ERROR;
	}

	private boolean isPlayLocal() {
		return isLocal;
	}

	private void startImpl(boolean needPrepare) {
		// Runs only when prepared (or an ad is flagged) and not blocked; a call from the 702
		// handler before preparation does nothing.
		if ((isPrepared() || mWillAdPlay) && !mIsBlocked) {
			LogUtil.d(TAG, "start()");
			try {
				if (needPrepare) {

				} else {
					mAudioPlayer.start();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				notifyError(ERROR_INTERNAL);
				return;
			}
			// The start listener fires only on the move into PLAYING, so resuming twice in a row
			// reports one start.
			if (mStatus != STATUS_PLAYING) {
				notifyStartPlay();
			}

			LogUtil.v(TAG, "start real playback");
			mStatus = OnlinePlayer.STATUS_PLAYING;
			notifyPlayStateChanged();
		}
	}

	/**
	 * mIsPrepared must be set before startImpl(), because startImpl() checks it; the progress poll
	 * and the prepared listener follow only for a non-null engine.
	 */
	private void prepareToStart(final AudioPlayer mp, final boolean showAd) {
		if (mp == null) {
			LogUtil.v(TAG, "onPrepared error");
		} else {
			LogUtil.v(TAG, "onPrepared OK!");
			mIsPrepared = true;
			startImpl(showAd);

			// Starts the PlayHandler loop, which repeats every 500 ms until the progress reaches
			// 100.
			mHandler.sendEmptyMessage(ACTION_REFRESH_PROGRESS);

			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared();
			}
		}
	}

	/**
	 * Fetches the song metadata off the looper thread, picks a file and either starts the engine
	 * or posts an error code to mHandler. Its own mSongId and mBitrate capture the request at
	 * start so it can compare with the outer fields later.
	 */
	class GetUrlThread extends Thread {
		private String mSongId;
		private String mBitrate;

		public GetUrlThread(String songId, String bitrate) {
			mSongId = songId;
			mBitrate = bitrate;
		}

		@Override
		public void run() {
			mLogController.logGetUrlStart(logPlayId);
			// Long.parseLong throws on an id that is not numeric; nothing in run() catches that.
			Music song = getMusic(Long.parseLong(mSongId), 1, mBitrate);
			mSong = song;
			if (mPlayInfoChangedListener != null) {
				mPlayInfoChangedListener.onPlayInfoChanged(mSong);
			}

			// A null result is reported as error -5 after the play-info listener has already been
			// told about the null song.
			if (song == null) {
				Message msg = Message.obtain(mHandler, ACTION_ERROR, -5);
				mHandler.sendMessage(msg);
				return;
			}

			// These server codes are forwarded unchanged to the error listener, with no get-url
			// end log.
			if (song.getErrorCode() == 22465
			        || song.getErrorCode() == 22466
			        || song.getErrorCode() == 22009
			        || song.getErrorCode() == 22467
			        || song.getErrorCode() == 22469) {
				Message msg = Message.obtain(mHandler, ACTION_ERROR,
				        song.getErrorCode());
				mHandler.sendMessage(msg);
			} else {
				isShowLink = false;
				// 22000 is the only code that goes on to file selection; any other code is
				// forwarded as an error and logged as a failed fetch.
				if (song.getErrorCode() == 22000) {
					if (song != null && song.getItems() != null) {
						List<MusicFile> files = song.getItems();
						if (files == null || files.size() == 0) {
							Message msg = Message.obtain(mHandler, ACTION_ERROR,
							        -5);
							mHandler.sendMessage(msg);
						} else {
							// Created on the first fetch and reused for later ones.
							if (mPlayStrategy == null) {
								mPlayStrategy = new PlayStrategy();
							}
							MusicFile source = mPlayStrategy
							        .getOptimiseAudioQuality(song, files);
							boolean isVip = UserInfoManager.getInstance()
							        .isUserVip();
							// A non-VIP user whose chosen file's bitrate needs VIP gets error
							// 22467, the same code the server can send.
							if (!isVip && source != null
							        && song.checkPlayNeedVip(Long
							                .parseLong(source.mFileBitrate))) {
								Message msg = Message.obtain(mHandler,
								        ACTION_ERROR,
								        22467);
								mHandler.sendMessage(msg);
							} else {
								// Resource types "2" and "3" mark the song as a show link; the
								// flag and the file's show link are sent to the listener before
								// the stale check, even when playback is then abandoned.
								if (song.mResouceType.equals("2")
								        || song.mResouceType.equals("3")) {
									isShowLink = true;
								} else {
									isShowLink = false;
								}

								if (mShowLinkListener != null) {
									mShowLinkListener.onIsShowLink(isShowLink,
									        song.mId);
								}

								if (source != null) {
									mShowLink = source.mShowLink;
									if (!TextUtil.isEmpty(mShowLink)) {
										if (mShowLinkListener != null) {
											mShowLinkListener.onGetShowLink(
											        mShowLink, song.mId);
										}
									}
									// Drops the result when the status has left BUFFING (for
									// example after reset() or pause()) or a newer request has
									// changed OnlinePlayer.this.mSongId, so an old fetch cannot
									// start the wrong song.
									if (mStatus != STATUS_BUFFING
									        || !mSongId.equals(OnlinePlayer.this.mSongId)) {
										return;
									}
									mMusicFile = source;
									startOnlineImpl(source);
									mLogController.logGetUrlEnd(logPlayId, mStatus != STATUS_ERROR);
								} else {
									Message msg = Message.obtain(mHandler,
									        ACTION_ERROR,
									        -5);
									mHandler.sendMessage(msg);
								}
							}
						}
					} else {
						Message msg = Message.obtain(mHandler, ACTION_ERROR,
						        -5);
						mHandler.sendMessage(msg);
					}
				} else {
					Message msg = Message.obtain(mHandler, ACTION_ERROR,
					        song.getErrorCode());
					mHandler.sendMessage(msg);
					LogUtil.i(TAG,
					        "GetUrlThread...sendSelectError... ");
					mLogController.logGetUrlEnd(logPlayId, false);
				}
			}
		}
	}

	private PlayStrategy mPlayStrategy;

	/**
	 * Setting BUFFING before the thread starts is what the fetch thread checks later to know the
	 * request is still wanted.
	 */
	private void doGetLinkImpl() {
		mStatus = STATUS_BUFFING;
		getUrl(mSongId, mBitrate);
	}

	private void getUrl(String songid, String bitrate) {
		if (!TextUtil.isEmpty(songid)) {
			new GetUrlThread(songid, bitrate).start();
		}
	}

	public boolean isBlocked() {
		return mIsBlocked;
	}

	/**
	 * Lossless-experience requests use a separate MusicManager lookup; any other bitrate except
	 * the lossless key goes through getMusicSync() with the given source type.
	 */
	private Music getMusic(long songId, int fromType, String bitrate) {
		Music music = null;
		if (bitrate.equals(DEFAULT_LOSSLESS_BITRATE)) {
		} else if (bitrate.equals(LOSSLESS_DOWNLOAD_EXPERIENCE)) {
			music = MusicManager.getInstance(mContext).getLosslessExpMusic(
			        songId);
		} else {
			music = MusicManager.getInstance(mContext).getMusicSync(songId,
			        fromType, bitrate);
		}
		return music;
	}

	public String getShowLink() {
		return mShowLink;
	}

	/**
	 * Reflects the resource type of the most recent successful fetch; it is reset to false at the
	 * start of each fetch that is not rejected by one of the listed server codes.
	 */
	public boolean isThirdLink() {
		return isShowLink;
	}

	public String getMusicId() {
		return mSongId;
	}
}
