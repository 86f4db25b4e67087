/*
 * Runs audio downloads through one shared queue and a small pool of worker threads. Callers reach
 * enqueue either directly or through downloadWithVip, which first asks VipManager whether the user
 * may download and enqueues from its listener callbacks. enqueue saves or reuses a
 * DownLoadTaskInfo row and puts a DownloadTask on the blocking queue; a worker takes it and
 * streams the file over HTTP with a Range header into a temp file, resuming from the stored byte
 * count. Every state change is written to the database and posted on the EventBus; the stopped
 * flag, the queue, the worker list and lastProgressTime are shared by all threads.
 */
package com.ixronix.echo.utils.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.util.Handler_File;
import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.vip.MVipOffline;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoLikeSoundFragment;
import com.ixronix.echo.ui.index.EchoShareRunOutDialog;
import com.ixronix.echo.utils.VipManager;
import com.ixronix.echo.utils.fdn.FdnManager;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.base.ToastHelper;
import com.garvobex.utils.FileUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownLoader {
	static EventBus eventBus = EventBus.getDefault();
	
	private Context context;
	private List<DownloadWorker> workers;
	/**
	 * With the default of 1, only one worker exists, so downloads run one after another unless
	 * setMaxThreads raises it.
	 */
	private int maxThreads = 1;
	private BlockingQueue<DownloadTask> workQueue;
	/**
	 * Volatile because worker threads read it while UI code sets it.
	 */
	private volatile boolean stopped = false;
	private Handler handler = null;
	private static DownLoader instance;
	private static final boolean LOG_ENABLED = true;
	private static final int STATE_WAITING = 0; // 队列中，即将开始下载
	private static final int STATE_DOWNLOADING = 1; // 正在下载中
	private static final int STATE_FINISHED = 2; // 下载完成
	private static final int STATE_PAUSED = 3; // 暂停
	private static final int STATE_FAILED = 4; // 失败

	private static final int STATE_CONNECTING = 5; // 开始连接

	/**
	 * 10 MiB, that is 10,485,760 bytes.
	 */
	private static final long MIN_FREE_SPACE = 1024 * 1024 * 10;
	private String currentUrl;
	/**
	 * Shared by all workers, so progress events are spaced at least one second apart across the
	 * whole downloader.
	 */
	private long lastProgressTime;

	public static DownLoader getInstance() {
		ensureInstance();
		return instance;
	}

	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new DownLoader(DeviceInfo.appContext);
		}
	}

	/**
	 * Built once from getInstance with the application context.
	 */
	private DownLoader(Context ctx) {
		this.workQueue = new LinkedBlockingQueue<DownloadTask>();
		this.context = ctx;
		workers = new Vector<DownloadWorker>();

		// After a restart the new queue holds none of the old tasks, so rows left WAITING or
		// DOWNLOADING are marked PAUSED to show they are not running.
		List<DownLoadTaskInfo> tasks = DownLoadTaskInfo.getTasks(-1);
		if (tasks != null) {
			for (DownLoadTaskInfo task : tasks) {
				if (task != null && (task.getState() == STATE_DOWNLOADING || task.getState() == STATE_WAITING)) {
					// 未完成的标记为暂停
					task.setState(STATE_PAUSED);
					Ioc.getIoc().getDb().saveOrUpdate(task);
				}
			}
		}

		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// so that thread must have one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					removeDeadWorkers();
					break;
				}
			}
		};
	}

	/**
	 * Same as downloadWithVip without a count label to update.
	 */
	public void download(final BaseFragment pane, final MVoiceDetails voice, final PlatformActionListener listener) {
		downloadWithVip(pane, voice, listener, null);
	}

	public void downloadWithVip(final BaseFragment pane, final MVoiceDetails voice, final PlatformActionListener listener,
			final TextView textView) {
		final VipManager vipManager = VipManager.getInstance();
		// The listener must be set before loadOfflineUrl below, because the offline check reports
		// back only through it.
		vipManager.setListener(new IVipManager() {
			// 分享下载时记录的计数控件
			TextView shareTextView;

			@Override
			public void refresh(MVipOffline encryt) {
				if (pane != null) {
					long size = Handler_File.getAvailaleSize();

					if (encryt.getEncrypt() != null
							&& size < Math.max(encryt.getEncrypt().bytes, MIN_FREE_SPACE) * 2) {
						ToastHelper.show(R.string.download_no_space, 1);
						if (pane != null && !pane.isDetached()) {
							pane.setVisible(3);
						}
						vipManager.markDirty();
					} else {
						if (pane.isDetached()) {
							vipManager.markDirty();
							return;
						}

						if (pane != null && !pane.isDetached()) {
							pane.setVisible(3);
						}
						if (encryt != null) {
							if (encryt.isVip()) {
								VipManager.getInstance().markDirty();
								enqueue(voice);
								if (textView != null) {
									voice.setDownload_count(voice.getDownload_count() + 1);
									textView.setSelected(true);
									textView.setText(MVoiceDetails.getCountString(voice.getDownload_count()));
								}

								if (!(pane instanceof EchoLikeSoundFragment) && FirstDownloadDialog.wasShown()) {
									ToastHelper.show(R.string.add_to_download_list, 2);
								}
							} else if (encryt.isShare()) {
								if (pane instanceof EchoBaseFragment) {
									((EchoBaseFragment) pane).shareDownload(0, voice.id, voice, null, voice.getPic_500(),
											listener);
								}
								// Remembered so the share-success callback can update the same
								// count label later.
								shareTextView = textView;
							} else {
								vipManager.markDirty();
								EchoShareRunOutDialog dialog = new EchoShareRunOutDialog();
								try {
									dialog.setVoiceDetails(voice);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.show(pane.getFragmentManager(), "EchoShareRunOutDialog");
							}
						}
					}
				} else {
					vipManager.markDirty();
				}
			}

			@Override
			public void onRequestError(VolleyError error) {
				if (pane != null && !pane.isDetached()) {
					pane.setVisible(3);
				}
				VipManager.getInstance().setListener(null);
			}

			@Override
			public boolean isVip() {
				return pane == null || pane.isDetached();
			}

			@Override
			public void refresh() {
				LogUtils.info("shareSuccess__ " + DeviceInfo.getCurrentActivity());
				if (DeviceInfo.getCurrentActivity() == null)
					return;
				DeviceInfo.getCurrentActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (shareTextView != null) {
							voice.setDownload_count(voice.getDownload_count() + 1);
							textView.setSelected(true);
							textView.setText(MVoiceDetails.getCountString(voice.getDownload_count()));
						}

						enqueue(voice);
						VipManager.getInstance().setListener(null);
						new SweetAlertDialog(DeviceInfo.getCurrentActivity(), SweetAlertDialog.SUCCESS_TYPE)
								.setTitleText("分享成功")
								.setContentText("已经添加到离线列表～ 可以去离线管理查看！")
								.show();
						if (pane != null && !pane.isDetached()) {
							pane.setVisible(3);
						}

					}
				});
			}

		});

		// Shows a non-cancelable loading indicator until a callback hides it with setVisible(3).
		if (pane != null) {
			pane.setProgressBarCancelable(false);
			pane.setVisible(1, "正在加载");
		}
		vipManager.loadOfflineUrl(voice);
	}

	/**
	 * Returns the stored task, or a new one, in its resulting state; it may be PAUSED if space is
	 * short.
	 */
	public DownLoadTaskInfo enqueue(MVoiceDetails voice) {

		String url = voice.getUrl();
		final String currentUrl = voice.getCacheFile();
		// The voice is saved first because the task is looked up by the voice's local id.
		voice.save();

		// Clearing the flag lets workers started after a stopAll keep looping.
		stopped = false;

		DownLoadTaskInfo task;

		task = DownLoadTaskInfo.getTask(voice.getLocalId());
		if (task == null) {
			task = new DownLoadTaskInfo();
			task.setVoice(voice);
			task.setUrl(url);
			task.setState(STATE_WAITING);
			task.setFileName(currentUrl);
			task.fileTemp = voice.getTempFile();
			// The type is the text after the last dot; with no dot, lastIndexOf gives -1 and the
			// whole file name is kept.
			task.setFileTyep(task.getFileName().substring(task.getFileName().lastIndexOf(".") + 1));
			task.setFileDownLoadSize(0);
			task.setFileTotalSize(0);
			task.setDownLoadSpeed(0);
			task.setUid(EchoCommon.getUserId());
			Ioc.getIoc().getDb().saveOrUpdate(task);
			postTaskEvent(task);
		} else {
			// A task already WAITING is returned as is, so repeated taps do not queue it twice.
			if (task.getState() == STATE_WAITING) {
				return task;
			} else {
				task.setState(STATE_WAITING);
			}
		}
		task.voice = voice;
		if (task.getState() == STATE_FINISHED) {
			File temp = new File(task.getFileName());
			if (!temp.exists()) {
				task.setFileDownLoadSize(0);
			}
		}

		long size = Handler_File.getAvailaleSize();
		LogUtils.debug("allSize:" + Handler_File.bytes2kb(size));
		// Below 20 MiB free, the toast is shown, the task is saved as paused and nothing is queued.
		if (size < MIN_FREE_SPACE * 2) {
			ToastHelper.show(R.string.download_no_space, SweetAlertDialog.ERROR_TYPE);
			task.setState(STATE_PAUSED);
			Ioc.getIoc().getDb().saveOrUpdate(task);
			postTaskEvent(task);
		} else {

			DownloadTask t = new DownloadTask(task);
			try {
				Ioc.getIoc().getDb().saveOrUpdate(task);
				// put on an unbounded LinkedBlockingQueue does not block here; the
				// InterruptedException catch only satisfies its signature.
				workQueue.put(t);
				log("mThreadQueue.size()=" + workers.size() + " mWorkQueue.size = " + workQueue.size());

				// A new worker starts only while fewer than maxThreads exist; otherwise the task
				// waits in the queue for a running worker.
				if (maxThreads > workers.size()) {
					DownloadWorker worker = new DownloadWorker();
					workers.add(worker);
					worker.start();

					try {
						// The first-download dialog is shown only until FirstDownloadDialog
						// reports that it was shown, and only if a fragment manager is current.
						if (!FirstDownloadDialog.wasShown() && DeviceInfo.getCurrentFragmentManager() != null) {
							FirstDownloadDialog dialog = new FirstDownloadDialog();
							dialog.show(DeviceInfo.getCurrentFragmentManager(), "first_download_dialog");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return task;
	}

	/**
	 * Passes the voice to the current task of every worker; see DownloadTask.pause for when the
	 * transfer actually ends.
	 */
	public void notifyTaskUpdate(MVoiceDetails voice) {
		for (int i = 0; i < workers.size(); i++) {
			workers.get(i).pauseTask(voice);
		}
	}

	/**
	 * Running transfers leave their read loop at the next chunk and end as PAUSED; idle workers
	 * check the flag only after take returns.
	 */
	public void stopAll() {
		stopped = true;
		workQueue.clear();
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	/**
	 * 移除已结束的首个工作线程
	 */
	private void removeDeadWorkers() {
		Iterator<DownloadWorker> iter = workers.iterator();
		if (iter.hasNext() && !iter.next().isAlive()) {
			iter.remove();
		}
	}

	public final void log(String message) {
		if (LOG_ENABLED) {
			LogUtils.info(message);
		}
	}

	private boolean isSdCardMounted() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}

	@SuppressWarnings("deprecation")
	private long getSdCardAvailableSize() {
		if (isSdCardMounted()) {
			File i_file = Environment.getExternalStorageDirectory();
			StatFs i_statFs = new StatFs(i_file.getPath());
			long i_blocSize = i_statFs.getBlockSize();
			long i_availaBlock = i_statFs.getAvailableBlocks();
			return (i_availaBlock * i_blocSize);
		} else {
			return -1L;
		}
	}

	/**
	 * 下载工作线程
	 */
	private class DownloadWorker extends Thread {
		/**
		 * Kept after the task ends, so pauseTask may reach a finished task; pause ignores those.
		 */
		DownloadTask mTask = null;

		public void run() {
			while (!isStopped()) {
				try {
					// Blocks until a task arrives. A DownloadTask holding no info ends this worker
					// at once, without sending message 4.
					mTask = workQueue.take();

					if (mTask.getTask() != null) {
						log("task run");
						mTask.run();
						handler.sendEmptyMessage(4);
					} else {
						return;
					}
				} catch (InterruptedException e) {
					// An interrupt is printed and the loop goes on while not stopped.
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(4);
		}

		public void pauseTask(MVoiceDetails voice) {
			if (mTask != null) {
				mTask.pause(voice);
			}
		}

	}

	/**
	 * 下载任务
	 */
	private class DownloadTask implements Runnable {
		private DownLoadTaskInfo task;
		private String source = "";

		public DownloadTask(DownLoadTaskInfo task) {
			this.task = task;
		}

		public DownLoadTaskInfo getTask() {
			return task;
		}

		/**
		 * The read loop in download runs only while source differs from the task's url. So this
		 * pause ends the transfer only when voice.source equals that url, but the state becomes
		 * PAUSED and is stored and posted either way.
		 */
		public void pause(MVoiceDetails voice) {
			if (task.getState() == STATE_FINISHED) {
				return;
			}
			this.source = voice.source;
			task.setState(STATE_PAUSED);

			postTaskEvent(task);

			Ioc.getIoc().getDb().update(task);
		}

		public void run() {
			log("task run");
			// The stored downloaded byte count is passed as the start offset of the Range request.
			download(task.getFileDownLoadSize());
		}

		/**
		 * 文件下载<br>
		 * 从指定位置开始请求，进度记录在数据库中<br>
		 */
		private void download(int threadId) {

			HttpURLConnection conn = null;
			log("start");
			InputStream is = null;
			RandomAccessFile downloadFile = null;
			try {
				File file = new File(task.fileTemp);

				// When the directory already exists, mkdirs returns false and no file is made
				// here; RandomAccessFile in rw mode creates it below.
				if (!file.exists()) { // 没有这个文件
					if (file.getParentFile().mkdirs()) { // 创建文件所在的目录

						if (!file.createNewFile()) {

							return;
						}
					}
				}

				task.setState(STATE_CONNECTING);
				postTaskEvent(task);
				Ioc.getIoc().getDb().update(task);

				// Only the last path segment is encoded, and the query is kept. Example: .../a
				// b.mp3?x=1 becomes .../a%20b.mp3?x=1.
				String url = FdnManager.resolveSource(task.voice, task.url);
				int last = url.lastIndexOf("/");
		        String _url = url.substring(0, last);
				String filename = url.substring(last + 1, url.length());
		        String[] filep = filename.split("\\?");
		        url = _url + "/" + (Uri.encode(filep[0])+(filep.length==2?"?"+filep[1]:""));
				URL conurl = new URL(url);
				LogUtils.info("downLoadStart " + conurl);
				downloadFile = new RandomAccessFile(task.fileTemp, "rw");
				conn = (HttpURLConnection) conurl.openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("User-Agent", "echo_android");
				// Resumes from the stored offset; an offset of 0 requests the whole file.
				conn.setRequestProperty("RANGE", "bytes=" + threadId + "-");

				log("response:" + conn.getResponseCode());
				// A 416 means the offset is not valid for the file, so the download restarts from
				// 0. This call's finally still closes its own stream, connection and file.
				if (416 == conn.getResponseCode()) {
					download(0);
					return;
				}

				// Only 200 and 206 go on; any other status marks the task FAILED.
				if (!(conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
					task.setState(STATE_FAILED);
					Ioc.getIoc().getDb().saveOrUpdate(task);
					postTaskEvent(task);
					handler.sendEmptyMessage(2);
					return; // 404 、500 410等有问题的状态吗？
				}

				task.setState(STATE_DOWNLOADING);
				postTaskEvent(task);

				// A 200 means the server sent the whole file despite the range, so writing
				// restarts at byte 0. The length is preallocated from Content-Length only when
				// starting at 0.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					task.setFileDownLoadSize(0);
					if (threadId == 0) {
						task.setFileTotalSize(conn.getContentLength());
						try {
							downloadFile.setLength(task.getFileTotalSize());
						} catch (IOException e) {
							handler.sendEmptyMessage(0);
							downloadFile.close();
						}
					}
				} else {
					// On a 206 resume, Content-Length counts only the remaining bytes, so the
					// stored total is kept; it is reset only when starting at 0.
					if (threadId == 0) {
						task.setFileDownLoadSize(0);
						task.setFileTotalSize(conn.getContentLength());
						try {
							downloadFile.setLength(task.getFileTotalSize());
						} catch (IOException e) {
							handler.sendEmptyMessage(0);
							downloadFile.close();
						}
					}
				}
				is = conn.getInputStream();
				int file_size = 50 * 1024;// 50K
				byte[] buf = new byte[file_size];

				int len;
				float progress;
				int avgSpeed;
				int timeCount = 0;

				long step = System.currentTimeMillis();// 单位为毫秒
				long current;

				// Checked before every chunk: the loop leaves when pause sets a matching source or
				// stopAll sets stopped, and the task then ends as PAUSED below.
				while (!source.equals(task.getUrl()) && !stopped) {
					// When getNetworkType is not 1 and isWifiDownloadAllowed is true, the task is
					// paused and stored. This is rechecked on every chunk, so it can stop
					// mid-file.
					if (1 != ToastUtils.getNetworkType(DeviceInfo.appContext) && EchoCommon.isWifiDownloadAllowed()) {
						task.setState(STATE_PAUSED);
						Ioc.getIoc().getDb().saveOrUpdate(task);
						postTaskEvent(task);
						return;
					}
					len = is.read(buf);
					// Each chunk is written at the current byte count, so it lands at its offset
					// in the preallocated file.
					downloadFile.seek(task.getFileDownLoadSize());
					// The download ends when the stream is exhausted or the count reaches the
					// total. The temp file is copied to the final name, files under 30 MiB go to
					// DownloadedFileHandler, and the temp file is then deleted.
					if (len == -1 || task.getFileDownLoadSize() >= task.getFileTotalSize()) {
						task.setState(STATE_FINISHED);
						postTaskEvent(task);

						FileUtils.copyFile(task.fileTemp, task.getFileName()); // 拷贝内部存储器
						File m = new File(task.getFileName());
						if(m.length()<1024*1024*30){
							DownloadedFileHandler.handle(task.getFileName());
						}
						Handler_File.deleteFile(task.fileTemp);
						Ioc.getIoc().getDb().saveOrUpdate(task);
						handler.sendEmptyMessage(1);
						return;
					}
					downloadFile.write(buf, 0, len);

					Thread.sleep(50);
					task.setFileDownLoadSize(task.getFileDownLoadSize() + len);

					current = System.currentTimeMillis();
					if (current - step == 0)
						avgSpeed = 0;
					else
						avgSpeed = (int) ((1000 * len) / ((current - step) * 1024));

					if (task.getFileTotalSize() != 0) {
						progress = Math.round(Float.parseFloat(String.valueOf(task.getFileDownLoadSize()))
								/ Float.parseFloat(String.valueOf(task.getFileTotalSize())) * 100);
						
					} else {
						progress = 0;
					}

					buf = new byte[file_size];
					step = System.currentTimeMillis();

					task.setDownLoadSpeed(avgSpeed);
					timeCount++;
					// The row is saved every 30 chunks, so a crash loses at most 30 chunks of
					// recorded progress. A progress event is also posted then, but only if one
					// second has passed since the last.
					if (timeCount >= 30) {
						timeCount = 0;
						Ioc.getIoc().getDb().saveOrUpdate(task);

						if (System.currentTimeMillis() - lastProgressTime > 1000) {
							postTaskEvent(task);
							lastProgressTime = System.currentTimeMillis();
						}
					}
				}

				task.setState(STATE_PAUSED);
				Ioc.getIoc().getDb().saveOrUpdate(task);

				postTaskEvent(task);
			} catch (Exception e) {
				e.printStackTrace();
				task.setState(STATE_FAILED);
				postTaskEvent(task);
				Ioc.getIoc().getDb().saveOrUpdate(task);
				handler.sendEmptyMessage(2);
				return;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					if (downloadFile != null) {
						downloadFile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Used for every state change and for throttled progress, so subscribers see each transition
	 * of a task.
	 */
	private static void postTaskEvent(DownLoadTaskInfo task) {
		eventBus.post(task);
	}

}
