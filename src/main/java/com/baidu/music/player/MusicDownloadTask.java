/*
 * Downloads one URL over HTTP into a local file, reporting start, progress, completion, failure
 * and cancellation to an optional listener. run() refuses to start while running or after
 * finishing. download() then issues a GET, checks the status and length, and copies the body into
 * a RandomAccessFile, writing each chunk at the current byte offset. After resume(), the next run
 * sends a Range header from the bytes already written and restarts from zero if the server answers
 * 200. cancelTask() sets a volatile flag that the copy loop checks between reads and deletes the
 * partial file.
 */
package com.baidu.music.player;

import android.os.Process;

import com.baidu.music.http.RequestSigner;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.FileUtil;
import com.baidu.utils.TextUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@Instrumented
public class MusicDownloadTask implements Runnable {
	private static final String TAG = "MusicDownloadTask";

	private String mDownloadUrl;
	private DefaultHttpClient mHttpClient;
	/**
	 * Expected total bytes: bytes already written plus this response's content length.
	 */
	private long mSongSize;
	private long mContentSize;
	// 已经下载的大小, 默认为0
	private long mDownloadSize;

	protected boolean mIsRunning;
	protected boolean mIsFinished;
	private boolean mIsResume = false; // 是否是有缓冲的下载
	/**
	 * Volatile because cancelTask is called from another thread while the copy loop polls the
	 * flag.
	 */
	protected volatile boolean mIsCanceled;

	protected long timeStamp; // 时间戳
	protected int priority = 0;

	protected MusicDownloadTaskListener listener;

	// 请求头中Range 字段, 用于从某个位置开始下载
	public static final String TAG_RANGE = "RANGE";
	/**
	 * Each read fills at most 10 KB.
	 */
	private static final int BUFFER_SIZE = 10 * 1024;

	private static final int TIMEOUT = 60; // 超时时间

	private String mTempFile;

	/**
	 * @param downloadUrl :
	 *            下载地址
	 * @param destFile :
	 *            目标文件
	 * @param listener : 可以为null
	 * */
	public MusicDownloadTask(String downloadUrl, String destFile, MusicDownloadTaskListener listener) {
		mDownloadUrl = downloadUrl;
		this.listener = listener;
		mTempFile = destFile;
		mIsCanceled = false;
	}

	public void startTask() {
		// Only clears the cancel flag; the download itself happens in run().
		mIsCanceled = false;
	}

	public boolean cancelTask() {

		// An in-progress copy stops after its current read, and the finally block in download()
		// deletes the file again.
		mIsCanceled = true;
		
		// 删除缓存
		FileUtil.deleteFile(mTempFile);

		return true;

	}

	public boolean isCancel() {
		return mIsCanceled;
	}

	public void setListener(MusicDownloadTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Locking on the class makes the check-and-set of mIsRunning atomic; a finished task
		// returns at once instead of downloading again.
		synchronized(MusicDownloadTask.class) {
			if(mIsRunning || mIsFinished) {
				return;
			}
			mIsRunning = true;
		}

		// Raises the calling thread to audio priority.
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

		if(TextUtil.isEmpty(mDownloadUrl)) {
			if(listener != null && !mIsCanceled)
				listener.taskFailed(this, new Exception(" url is null "));
			return;
		}

		// 下载
		try {
			mIsFinished = false;
			download();
		} catch(Throwable e) {
			if(listener != null) {
				if(mIsCanceled) {
					listener.taskCancelled(this, e);
				} else {
					listener.taskFailed(this, e);
				}
			}
		}

		mIsRunning = false;
	}

	/**
	 * 判断该任务是否完成下载
	 * 
	 * @return true if the task is completely downloaded, otherwise false
	 * */
	public boolean isFinished() {
		return mIsFinished;
	}

	public void resume() {
		mIsResume = true;
		mIsCanceled = false;
	}

	private void download() throws Exception {
		LogUtil.v(TAG, "download() ---> begin");
		HttpGet get = new HttpGet(mDownloadUrl);
		// A resumed task asks for the bytes from the current offset onward, e.g. "bytes=4096-"
		// after 4096 bytes; taskStarted is reported only for fresh downloads.
		if(mIsResume == true) {
			get.setHeader(TAG_RANGE, "bytes=" + mDownloadSize + "-");
		} else {
			if(listener != null)
				listener.taskStarted(this);
		}

		InputStream in = null;

		RandomAccessFile randOut = null;

		try {
			mHttpClient = RequestSigner.createClient(TIMEOUT, true);
			HttpResponse response = ApacheHttpClientInstrumentation.execute(mHttpClient, get);

			HttpEntity entity = response.getEntity();

			int statusCode = response.getStatusLine().getStatusCode();
			// A 200 reply to a range request carries the whole file, so the offset resets and the
			// task proceeds as a fresh download, which also recreates the file below.
			if(mIsResume && statusCode == HttpStatus.SC_OK) {
				mDownloadSize = 0;
				mIsResume = false;
			}

			long songSize = entity.getContentLength();

			// An unknown (-1) or zero length ends the download and reports a failure. The
			// finally block still runs.
			if(songSize <= 0) {
				onError(new Exception("content length unknown"));
				return;
			}

			mContentSize = songSize;
			// For a 206 reply the length covers only the remainder, e.g. 4096 written plus 6000
			// remaining gives 10096.
			mSongSize = mDownloadSize + mContentSize;
			// Forbidden and 405 replies also set the cancel flag, so the finally block deletes the
			// partial file.
			if(statusCode == HttpStatus.SC_FORBIDDEN) {
				get.abort();
				if(listener != null) {
					listener.taskFailed(this, new Throwable("get forbidden url,can't get content!!"));
				}
				mIsCanceled = true;
				return;
			}

			if(statusCode == HttpStatus.SC_METHOD_NOT_ALLOWED) {
				get.abort();
				if(listener != null) {
					listener.taskFailed(this, new Throwable("get unvailable url,can't get content!!"));
				}
				mIsCanceled = true;
				return;
			}

			// Other statuses fail without setting the cancel flag, so an existing partial file is
			// kept.
			if(statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
				get.abort();
				if(listener != null) {
					listener.taskFailed(this, new Throwable("http status " + statusCode + ",can't get content!!"));
				}
				return;
			}

			in = response.getEntity().getContent();

			// Returning here still runs the finally block, which deletes the file because the task
			// is cancelled.
			if(mIsCanceled) {
				return;
			}

			final File idf = new File(mTempFile);
			// A fresh download discards any old file; a resumed one keeps it so earlier bytes
			// remain.
			if(idf.exists() && (mIsResume == false)) {
				idf.delete();
			}
			randOut = new RandomAccessFile(mTempFile, "rw");
			// 如果不是resume的任务, 则重新设置下载文件大小
			if(mIsResume == false && randOut != null) {
				// Preallocates the full length, so the file size does not reflect progress.
				randOut.setLength(mContentSize);
			}

			byte[] buf = new byte[BUFFER_SIZE];
			int len = 0;
			LogUtil.v(TAG, "download() ---> writeFile");
			synchronized(this) {
				// Loops until cancelled, end of stream, or the offset passes the expected total.
				while(!mIsCanceled && mSongSize >= mDownloadSize) {
					len = in.read(buf);
					if(len < 0) {
						// 读到流末尾, 下载完成
						if(listener != null)
							listener.taskCompleted(this, null);
						break;
					}
					// Seeking to the offset lets a resumed download continue after the bytes kept
					// from before.
					randOut.seek(mDownloadSize);
					randOut.write(buf, 0, len);
					mDownloadSize += len;
					// 更新下载进度
					if(listener != null) {
						listener.taskProgress(this, mDownloadSize, mSongSize);
					}
				}
			}
		} catch(Exception e) {
			// Exceptions are reported as failures here and do not reach run().
			e.printStackTrace();
			get.abort();
			onError(e);
		} finally {
			if(randOut != null) {
				randOut.close();
			}
			try {
				if(in != null) {
					in.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
			// Finished only when the bytes written reach the expected total; early returns and
			// failures leave it unfinished, so run() may proceed again.
			if(this.mSongSize > 0 && this.mDownloadSize >= this.mSongSize) {
				mIsFinished = true;
			}
			// 用户取消, 删除文件
			if(isCancel()) {
				FileUtil.deleteFile(mTempFile);
			}
		}
		LogUtil.v(TAG, "download() ---> end");
	}

	/**
	 * Reports a failure without changing any flags.
	 */
	private void onError(Throwable e) {
		if(listener != null) {
			listener.taskFailed(this, e);
		}

	}

	/**
	 * Callbacks run on the downloading thread; taskProgress gets bytes written so far and the
	 * expected total, and taskCompleted receives null as its object.
	 */
	public static interface MusicDownloadTaskListener {
		void taskStarted(MusicDownloadTask task);

		void taskProgress(MusicDownloadTask task, long progress, long length);

		void taskCompleted(MusicDownloadTask task, Object obj);

		void taskFailed(MusicDownloadTask task, Throwable e);

		void taskCancelled(MusicDownloadTask task, Object obj);
	}

}
