/*
 * Front end for song downloads that maps a download type to the quality key passed to
 * DownloadController. For DOWNLOAD_TYPE_LOSSLESS and DOWNLOAD_TYPE_LOSSLESS_EXP, the fixed keys
 * "1000" and "2000" replace the caller's quality, and any other type passes the caller's quality
 * through. Add, delete, pause, resume and entry lookup all apply this mapping, while listeners are
 * keyed by song id alone. Building the process-wide instance initialises the controller once.
 */
package com.baidu.music.manager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.download.DownloadController;
import com.baidu.music.download.DownloadStorage;
import com.baidu.music.download.db.DBHelper;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.model.Music;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.TextUtil;

/**
 * 
 * <p/>
 * DownloadManager
 * <p/>
 * 下载管理
 */
public class DownloadManager {
	private static String TAG = DownloadManager.class.getSimpleName();
	private DownloadController mDownloadController;

	/**
	 * 下载普通品质ID
	 */
	private static final String DEFAULT_DOWNLOAD_BITRATE = "128";
	/**
	 * 下载无损品质ID
	 */
	public static final String LOSSLESS_DOWNLOAD_BITRATE = "1000";
	/**
	 * 下载无损品质体验ID
	 */
	public static final String LOSSLESS_DOWNLOAD_EXPERIENCE = "2000";

	/**
	 * Type 1 is never tested; like any unknown type, it takes the fallback branch and uses the
	 * caller's quality.
	 */
	public static final int DOWNLOAD_TYPE_DEFAULT = 1;
	public static final int DOWNLOAD_TYPE_LOSSLESS = 2;
	public static final int DOWNLOAD_TYPE_LOSSLESS_EXP = 3;
	private static volatile DownloadManager instance;

	/**
	 * Double-checked locking on the volatile field, so only the context from the first call is
	 * used.
	 */
	public static DownloadManager getInstance(Context appContext) {
		if (instance != null) {
			return instance;
		}
		synchronized (DownloadManager.class) {
			if (instance == null) {
				instance = new DownloadManager(appContext);
			}
		}
		return instance;
	}

	protected DownloadManager(Context appContext) {
		mDownloadController = DownloadController.getInstance(appContext);
		mDownloadController.init();
	}

	public void addDownload(long songid, String qualityReference,
			int downloadType) {
		LogUtil.d(TAG, "in addDownload musicId = " + songid + " bitrate = "
				+ qualityReference);
		// An invalid song id is ignored without error. Unlike the other operations, an empty
		// quality is not rejected here.
		if (Music.isValidId(songid)) {
			if (downloadType == DOWNLOAD_TYPE_LOSSLESS) {
				// 无损品质
				mDownloadController.addDownload(songid,
						LOSSLESS_DOWNLOAD_BITRATE);
			} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP) {
				// 无损体验
				mDownloadController.addDownload(songid,
						LOSSLESS_DOWNLOAD_EXPERIENCE);
			} else {
				mDownloadController.addDownload(songid, qualityReference);
			}

		}
	}

	public void setMaxDownloadingSize(int maxDownloadingSize) {
		if (mDownloadController != null) {
			mDownloadController.setMaxDownloadingSize(maxDownloadingSize);
		}
	}

	/**
	 * 注意如果无损品质和高品都存在本地，需要分别进行删除操作。
	 * 
	 * @param songid
	 * @param qualityReference
	 */
	public void deleteDownload(final long songid, final String qualityReference,
			final int downloadType) {
		LogUtil.d(TAG, "in deleteDownload musicId = " + songid + " bitrate = "
				+ qualityReference);
		// Quality must be non-empty even for the lossless types, where it is replaced. For
		// example, deleteDownload(id, "320", DOWNLOAD_TYPE_LOSSLESS) removes the "1000" entry and
		// leaves the "320" one.
		if (Music.isValidId(songid) && !TextUtil.isEmpty(qualityReference)) {
			if (downloadType == DOWNLOAD_TYPE_LOSSLESS) {
				// 无损品质
				mDownloadController.deleteDownload(songid,
						LOSSLESS_DOWNLOAD_BITRATE);
			} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP) {
				// 无损体验
				mDownloadController.deleteDownload(songid,
						LOSSLESS_DOWNLOAD_EXPERIENCE);
			} else {
				mDownloadController.deleteDownload(songid, qualityReference);
			}
		}
	}

	public void pauseDownload(long songid, String qualityReference,
			int downloadType) {
		LogUtil.d(TAG, "in pauseDownload musicId = " + songid + " bitrate = "
				+ qualityReference);
		// Same checks and type-to-quality mapping as deleteDownload.
		if (Music.isValidId(songid) && !TextUtil.isEmpty(qualityReference)) {
			if (downloadType == DOWNLOAD_TYPE_LOSSLESS) {
				// 无损品质
				mDownloadController.pauseDownload(songid,
						LOSSLESS_DOWNLOAD_BITRATE);
			} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP) {
				// 无损体验
				mDownloadController.pauseDownload(songid,
						LOSSLESS_DOWNLOAD_EXPERIENCE);
			} else {
				mDownloadController.pauseDownload(songid, qualityReference);
			}
		}
	}

	public void resumeDownload(long songid, String qualityReference,
			int downloadType) {
		LogUtil.d(TAG, "in resumeDownload musicId = " + songid + " bitrate = "
				+ qualityReference);
		if (Music.isValidId(songid) && !TextUtil.isEmpty(qualityReference)) {
			if (downloadType == DOWNLOAD_TYPE_LOSSLESS) {
				// 无损品质
				mDownloadController.resumeDownload(songid,
						LOSSLESS_DOWNLOAD_BITRATE);
			} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP) {
				// 无损体验
				mDownloadController.resumeDownload(songid,
						LOSSLESS_DOWNLOAD_EXPERIENCE);
			} else {
				mDownloadController.resumeDownload(songid, qualityReference);
			}
		}
	}

	/**
	 * 设置下载文件保存路径
	 * 
	 * @param savePath
	 */
	public void setSavePath(final String savePath) {
		DownloadStorage.setSavePath(savePath);
	}

	public DownloadEntry getDownloadEntryInfo(long songid,
			String qualityReference, int downloadType) {
		LogUtil.d(TAG, "in getDownloadEntryInfo musicId = " + songid
				+ "bitrate:" + qualityReference);
		// Returns null for an invalid id or an empty quality, so callers must handle null.
		if (Music.isValidId(songid) && !TextUtils.isEmpty(qualityReference)) {
			if (downloadType == DOWNLOAD_TYPE_LOSSLESS) {
				// 无损品质
				return mDownloadController.getDownloadEntry(songid,
						LOSSLESS_DOWNLOAD_BITRATE);
			} else if (downloadType == DOWNLOAD_TYPE_LOSSLESS_EXP) {
				// 无损体验
				return mDownloadController.getDownloadEntry(songid,
						LOSSLESS_DOWNLOAD_EXPERIENCE);
			} else {
				return mDownloadController.getDownloadEntry(songid,
						qualityReference);
			}

		}
		return null;
	}

	public interface DownloadProgressListener {
		public void onDownloadProgressChanged(final long songid,
				final long progress, final long totalSize);// 下载进度变化

		public void onDownloadStatusChanged(final long songid,
				final int status);// 下载状态改变
	}

	/**
	 * 添加一个下载过程监听器
	 * 
	 * @param musicId
	 * @param listener
	 */
	public void addDownloadListener(long musicId,
			DownloadProgressListener listener) {
		LogUtil.d(TAG, "in addListener musicId =" + musicId);
		// A null listener or an invalid id is dropped without error. The listener is tied to the
		// song id only, not to a quality.
		if (Music.isValidId(musicId) && listener != null) {
			mDownloadController.addDownloadListener(musicId, listener);
		}
	}

	/**
	 * 移除下载过程监听器
	 * 
	 * @param musicId
	 */
	public void deleteDownloadListener(long musicId) {
		LogUtil.d(TAG, "in deleteDownloadListener musicId =" + musicId);
		if (Music.isValidId(musicId)) {
			mDownloadController.removeDownloadListener(musicId);
		}
	}

	/**
	 * 关闭下载数据库
	 */
	public void closeDownloadDB(final Context appContext) {
		// Close and open pass the same database file name and version 2 to DBHelper.getInstance.
		DBHelper.getInstance(appContext, "TingMp3DB.db",
				2).closeDataBase();
	}

	/**
	 * 开启下载数据库
	 * 
	 * @param appContext
	 */
	public void openDownloadDB(final Context appContext) {
		DBHelper.getInstance(appContext, "TingMp3DB.db",
				2).openDataBase();
	}
}
