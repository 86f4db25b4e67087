/*
 * Queues offline downloads of voice items and runs them on background worker threads, keeping each
 * item's progress in a local database and announcing every state change on an event bus. A request
 * first asks VipOfflineManager for the real source through a callback. An unlocked result goes to
 * createDownloadTask, which builds or reuses a DownLoadTaskInfo, saves it, puts a DownloadTask on
 * the shared blocking queue, and starts a DownloadWorker while fewer than maxThreads exist.
 * Workers take tasks and run a ranged HTTP download into a temp file, then move it into place. The
 * queue, the worker list and the cancelled flag are shared between the caller's thread and the
 * worker threads.
 */
package com.ixronix.echo.utils.download;

import com.ixronix.android.data.model.VolleyErrors;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FileCrypto;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.vip.MVipOffline;
import com.ixronix.echo.data.model2.vip.RespVipOffline;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.offline.EchoMultiListFragment;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.index.EchoLikeSoundFragment;
import com.ixronix.echo.ui.index.ShareRunOutDialog;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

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

import rx.functions.Action0;

/**
 * 后台下载的核心类。 此类由一个任务队列(workQueue) 和 相应的 工作线程(workers)组成。
 * 有任务时就新起一个新线程直到线程数量达到上限(maxThreads).
 */
public class OfflineDownloader {

    /**
     * Created lazily by ensureInstance with the application context, so it can outlive any screen.
     */
    private static OfflineDownloader sInstance;

    /**
     * State codes kept in DownLoadTaskInfo.state and saved with each record, so the numbers must
     * stay stable for rows already stored.
     */
    private static final int STATE_FAILED = 0; // 下载失败
    private static final int STATE_PAUSED = 1; // 下载暂停
    private static final int STATE_WAITING = 2; // 等待下载
    /**
     * Set once the server answers 200 or 206, just before the body is streamed.
     */
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_DOWNLOADING = 4; // 正在下载
    private static final int STATE_FINISHED = 5; // 完成下载

    /**
     * 10 * 1024 * 1024 = 10485760 bytes. Both checks double it: startDownload needs free space of
     * at least twice max(source bytes, this), and createDownloadTask needs 20 MiB available.
     */
    private static final long MIN_FREE_SPACE = 10 * 1024 * 1024; // 最小空间，少于这个不下载。

    private static final boolean RESUME_ENABLED = true; // 是否使用断点继传

    /**
     * Synchronized list of started worker threads. Workers are added in createDownloadTask, pruned
     * by removeFinishedWorkers and dropped all at once by cancelAll.
     */
    private List<DownloadWorker> workers;

    static EventBus eventBus = EventBus.getDefault();

    private Context context;

    // 最大线程数
    private int maxThreads = 1;

    /**
     * Evaluated once, when the field is initialised, from the default maxThreads of 1, so it stays
     * 20 after setMaxThreads. The read loop saves progress every 20 chunks of up to 50 KiB, which
     * is at most about 1 MB between saves.
     */
    private int refreshInterval = 20 * maxThreads;

    /**
     * Volatile so a worker's read loop sees cancelAll at its next chunk. createDownloadTask sets
     * it back to false.
     */
    private volatile boolean cancelled = false;

    /**
     * Unbounded, so put in createDownloadTask does not wait for space.
     */
    private BlockingQueue<DownloadTask> workQueue = new LinkedBlockingQueue<DownloadTask>();

    private String cachePath;

    public static OfflineDownloader getInstance() {
        ensureInstance();
        return sInstance;
    }

    /**
     * Synchronized so two first callers racing on different threads still end up sharing a single
     * instance.
     */
    private static synchronized void ensureInstance() {
        if (sInstance == null) {
            sInstance = new OfflineDownloader(AppConfig.getApplication());
        }
    }

    /**
     * The switch below acts only on what == 4. The 0, 1 and 2 messages sent by download reach this
     * handler and do nothing.
     */
    private Handler handler = null;

    private OfflineDownloader(Context context) {
        this.context = context;
        workers = new Vector<DownloadWorker>();
        // No worker exists yet when the constructor runs, so any stored record still marked
        // connected, waiting or downloading is not being served. It is rewritten as paused so the
        // user can start it again.
        List<DownLoadTaskInfo> list = OfflineDBHelper.getInstance().getSortList(false, false);
        if (list != null) {
            for (DownLoadTaskInfo info : list) {
                if (info != null
                        && (info.getState() == OfflineDownloader.STATE_CONNECTED
                                || info.getState() == OfflineDownloader.STATE_WAITING || info
                                .getState() == OfflineDownloader.STATE_DOWNLOADING)) {
                    info.setState(OfflineDownloader.STATE_PAUSED);
                    OfflineDBHelper.getInstance().saveOrUpdate(info);
                }
            }
        }
        // Created with no looper argument, so it runs on the thread that first built the
        // singleton.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        removeFinishedWorkers();
                        break;
                }

            }
        };
    }

    /**
     * Walks the list one entry at a time, starting at position. Entries with no voice, already
     * downloaded, or already queued are skipped by an immediate recursive call. Any other entry
     * requests offline info, and only a trial-unlocked answer queues it and moves on. A position
     * at or past the end does nothing, and any other answer or an error ends the chain.
     */
    public void downloadBatch(final List<DownLoadTaskInfo> list, final int position) {
        if (list != null && position < list.size()) {
            final VipOfflineManager vipManager = VipOfflineManager.getInstance();
            final DownLoadTaskInfo info = list.get(position);

            final MVoiceDetails voice = info.getVoice();
            if (voice == null || info.isDownloaded() || isDownloading(voice)) {
                downloadBatch(list, position + 1);
                return;
            }

            Logs.i("downloadBatch position:" + position + " name:" + voice.getName());

            // 获取数据成功的操作
            vipManager.setOfflineListener(new VipOfflineCallback() {

                @Override
                public void onSuccess(MVipOffline vip) {
                    // Removes this callback from the shared manager so a later load for another
                    // voice is not delivered to this batch.
                    VipOfflineManager.getInstance().setOfflineListener(null);
                    if (OfflineDownloader.isTrialUnlocked(vip.content)) {

                        // 获取真实下载链接失败。
                        if (vip.encrypt == null) {
                            // A missing encrypt block, or a first source without a URL, stops the
                            // batch here without advancing to the next entry.
                            return;
                        }

                        if (vip.encrypt.sources.size() <= 0
                                || vip.encrypt.sources.get(0).source == null) {
                            return;
                        }

                        voice.mir = vip.encrypt;
                        createDownloadTask(voice);
                        // The next entry is requested 20 ms later on the handler's thread, only
                        // after this one has been queued.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                downloadBatch(list, position + 1);
                            }
                        }, 20);

                    } else {
                        // Any status other than trial unlocked ends the batch. The VIP page opens
                        // when a live activity exists, otherwise a toast is shown.
                        Activity activity = APPConfig.getFirstActivity();
                        if (activity != null && !activity.isFinishing()) {
                            EchoVipManagerActivity.open(activity, ListScene.offline);
                        } else {
                            SettingsUtils.showToast(AppConfig.getApplication(), R.string.batch_download_tint);
                        }
                    }

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public void onOfflineUpdated(MVipOffline vip) {

                }

                @Override
                public void onError(VolleyError error) {
                    VipOfflineManager.getInstance().setOfflineListener(null);
                }

            });

            vipManager.loadVoice(voice);
        }
    }

    /**
     * Same as startDownload with no action to run after queuing.
     */
    public void downloadVoice(final IContext context, final MVoiceDetails voice,
                              final ShareHelper.ShareSuccessCallback callback) {
        startDownload(context, voice, callback, null);
    }

    /**
     * Shows a progress indicator, registers a callback on the shared VipOfflineManager, then loads
     * the voice. The callback decides the path: a trial unlock queues the download at once, a
     * share unlock waits for onOfflineUpdated, error code 33001 hands off to the coin charge flow,
     * and other cases show dialogs.
     */
    public void startDownload(final IContext context, final MVoiceDetails voice,
                              final ShareHelper.ShareSuccessCallback callback, final Action0 action) {
        writeDownloadLog(voice, "开始下载");

        // Voices for which isBaiduMusic is true are only logged, with no progress shown and no
        // callback registered.
        if (voice.isBaiduMusic()) {
            return;
        }

        final VipOfflineManager vipManager = VipOfflineManager.getInstance();

        // 获取数据成功的操作
        vipManager.setOfflineListener(new VipOfflineCallback() {

            @Override
            public void onSuccess(final MVipOffline vip) {
                writeDownloadLog(voice, "vip info:" + vip);
                voice.mir = vip.encrypt; // 将真实下载地址给 voice；
                // Example: a 30 MB source needs 60 MB free. A 2 MB source still needs max(2, 10) *
                // 2 = 20 MB. When encrypt is null the check is skipped.
                long free = FileHelper.getFreeSpace();

                // 就算真实地址比较小，也至少要有10m的空间
                if (vip.encrypt != null && free < Math.max(vip.encrypt.bytes, MIN_FREE_SPACE) * 2) {
                    writeDownloadLog(voice, "空间不足");
                    MessageUtil.showToast(R.string.download_no_space, 1);
                    // True when a context exists and is not yet destroyed. Only then is it safe to
                    // touch its progress view.
                    final boolean isDestory = context != null && !context.isDestroy();
                    if (isDestory) {
                        context.hideProgress();
                    }
                    vipManager.reset();
                    return;
                }

                final boolean isDestory = context != null && !context.isDestroy();
                if (isDestory) {
                    context.hideProgress();
                }

                if (vip != null) {

                    if (OfflineDownloader.isTrialUnlocked(vip.content)) {
                        VipOfflineManager.getInstance().reset();
                        // Read before createDownloadTask saves a record, so null means this voice
                        // had never been queued. That case decides whether the coin toast appears.
                        DownLoadTaskInfo downLoadTaskInfo = null;
                        downLoadTaskInfo = OfflineDBHelper.getInstance().getItem(voice.getId());
                        // mir有才下载
                        createDownloadTask(voice);
                        if (action != null) {
                            action.call();
                        }
                        if (isDestory) {
                            // With the coin feature open, a first-time download shows the coin
                            // toast with 5.0. Otherwise the like-sound and multi-list screens get
                            // no toast, and other screens get the "added" toast only after the
                            // first-download dialog has been seen.
                            boolean needShowCharge = MusicCoinManager.INSTANCE.open()
                                    && downLoadTaskInfo == null;
                            if (needShowCharge) {
                                MusicCoinManager.INSTANCE.showToast(5.0F);
                            } else if (!(context instanceof EchoLikeSoundFragment)
                                    && !(context instanceof EchoMultiListFragment)) {
                                if (FirstDownloadDialog.hasShownFirstDownloadDialog()) {
                                    MessageUtil.showToast(R.string.add_to_download_list, 2);
                                }
                            }
                        }
                    } else if (OfflineDownloader.isShareUnlocked(vip.content, vip.getOthers()
                                                                                 .getChance())) {
                        if (isDestory && context instanceof LibFragment) {
                            ShareManager.showDownloadVoiceShareDialog(context.getActivity(), voice);
                        }
                    } else {

                        vipManager.reset();

                        // No trial and no share chance left: the run-out dialog is built, then
                        // shown only if the context is still alive.
                        ShareRunOutDialog fragment = new ShareRunOutDialog();
                        try {
                            fragment.setVoiceDetails(voice);
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                        if (isDestory) {
                            fragment.show(context.getSupportFragmentManager(),
                                          "EchoShareRunOutDialog");
                        }
                    }
                }

            }

            // 下载分享接口点击确定后立即调用的代码
            @Override
            public void onOfflineUpdated(final MVipOffline vip) {
                // Queues the download on the first activity's UI thread, since the dialog and
                // createDownloadTask are UI-bound. With no activity nothing is queued.
                Logs.d("shareSuccess__ " + APPConfig.getFirstActivity());
                if (APPConfig.getFirstActivity() != null) {
                    APPConfig.getFirstActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (action != null) {
                                action.call();
                            }
                            voice.mir = vip.encrypt; // 将真实下载地址给voice
                            createDownloadTask(voice);
                            try {
                                new SweetAlertDialog(APPConfig.getFirstActivity(),
                                                     SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(APPConfig.getFirstActivity().getString(R.string.share_success))
                                        .setContentText(APPConfig.getFirstActivity().getString(R.string.add_to_download_list)).show();
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            if (context != null && !context.isDestroy()) {
                                context.hideProgress();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final VolleyError error) {
                // Hides progress first. Code 20805 shows the share dialog built from the error
                // body, and 33001 starts the coin charge with the same callback and action. Only
                // the remaining codes clear the listener.
                boolean isDestory = context != null && !context.isDestroy();
                if (isDestory) {
                    context.hideProgress();
                }
                if (VolleyErrors.baseError(error).getCode() == 20805) {
                    VipOfflineManager.showShareDialog(voice, JsonUtils.objectFromJson(new String(error.networkResponse.data), RespVipOffline.class));
                } else if (VolleyErrors.baseError(error).getCode() == 33001) {
                    MusicCoinManager.INSTANCE.offlineCharge(context, voice, callback, action);
                } else {
                    VipOfflineManager.getInstance().setOfflineListener(null);
                }
            }

            @Override
            public boolean isCanceled() {
                // A null context never cancels. Otherwise the manager's work is dropped once the
                // screen is destroyed.
                return context != null && context.isDestroy();
            }

        });
        // Every callback path hides this again while the context is still alive.
        if (context != null) {
            context.showProgress(R.string.loading);
        }
        vipManager.loadVoice(voice);

    }

    /**
     * Example: status "share" with chance 1 gives true, and with chance 0 gives false. A null
     * status throws NullPointerException.
     */
    public static boolean isShareUnlocked(final String status, final int chance) {
        return status.startsWith("sh") && chance > 0;
    }

    /**
     * Prefix test only: any status starting with "t" counts as trial unlocked.
     */
    public static boolean isTrialUnlocked(String status) {
        return status.startsWith("t");
    }

    /**
     * Not a lookup: it runs createDownloadTask, so it can save and queue a download as a side
     * effect.
     */
    public DownLoadTaskInfo getDownloadInfo(MVoiceDetails d) {
        return createDownloadTask(d);
    }

    /**
     * Returns null when the voice has no mir or the first source is empty, and then nothing is
     * saved. It reads sources.get(0), so mir must carry at least one source.
     */
    private DownLoadTaskInfo createDownloadTask(MVoiceDetails voice) {
        String downloadUrl = null;
        if (voice.mir != null) {
            downloadUrl = voice.mir.sources.get(0).source;
        }

        writeDownloadLog(voice, "开始下载1 " + downloadUrl);

        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        String filePath = voice.getCacheFile();

        // The voice is stored before its task record so the record can refer to a saved voice.
        VoiceDBHelper.getInstance().saveOrUpdate(voice);

        // Cleared so workers started from here keep looping after an earlier cancelAll.
        this.cancelled = false;
        // Records are found by the voice's local id. A new one starts waiting with zero sizes and
        // speed.
        DownLoadTaskInfo downloadTaskInfo = OfflineDBHelper.getInstance()
                                                           .getItem(voice.getLocalId());
        if (downloadTaskInfo == null) {
            downloadTaskInfo = new DownLoadTaskInfo();
            downloadTaskInfo.setVoice(voice);
            downloadTaskInfo.url = downloadUrl;
            downloadTaskInfo.state = STATE_WAITING;
            downloadTaskInfo.fileName = filePath;
            downloadTaskInfo.fileTemp = voice.getTempFile();
            // Extension after the last dot, e.g. ".../song.mp3" gives "mp3". A path with no dot
            // gives the whole path, since lastIndexOf returns -1.
            downloadTaskInfo.fileTyep = filePath.substring(filePath.lastIndexOf(".") + 1);
            downloadTaskInfo.fileDownLoadSize = 0;
            downloadTaskInfo.fileTotalSize = 0;
            downloadTaskInfo.downLoadSpeed = 0;
            downloadTaskInfo.setUid(EchoUtils.getUserKeyPrefix());
        } else {
            downloadTaskInfo.fileName = voice.getCacheFile();
            // A record already waiting is returned as is, so calling twice for the same voice does
            // not queue two tasks.
            if (downloadTaskInfo.getState() == STATE_WAITING) {
                return downloadTaskInfo;
            }
            downloadTaskInfo.state = STATE_WAITING;
            // 下载地址变了，删除当前文件，用新地址重新下载
            if (!downloadUrl.equals(downloadTaskInfo.url)) {
                new File(downloadTaskInfo.fileName).delete();
                downloadTaskInfo.url = downloadUrl;
            }
        }
        downloadTaskInfo.setVoice(voice);

        if (downloadTaskInfo.getState() == STATE_FINISHED && !new File(downloadTaskInfo.fileName).exists()) {
            downloadTaskInfo.fileDownLoadSize = 0;
        }

        // 检测存储空间
        if (FileHelper.getAvailableSpace() < MIN_FREE_SPACE * 2) {
            MessageUtil.showToast(R.string.download_no_space, 1);
            return downloadTaskInfo;
        }

        DownloadTask task = new DownloadTask(downloadTaskInfo);
        // Timestamp used as the record's ordering key in the offline list.
        downloadTaskInfo.setSortKey(System.currentTimeMillis());
        try {
            // input to db
            OfflineDBHelper.getInstance().saveOrUpdate(downloadTaskInfo);
            // Saved and announced before it enters the queue, so listeners see "waiting" before
            // any worker can mark it downloading.
            postDownloadEvent(downloadTaskInfo);
            // start task thread
            workQueue.put(task);

            writeDownloadLog(voice, "put to work queue " + task);
            logDebug("mThreadQueue.size()=" + workers.size() + " mWorkQueue.size = "
                    + workQueue.size());

            // 启动新线程
            if (maxThreads > workers.size()) {
                DownloadWorker worker = new DownloadWorker();
                workers.add(worker);
                worker.start();
                try {
                    if (!FirstDownloadDialog.hasShownFirstDownloadDialog()
                            && APPConfig.getFragmentManager() != null) {
                        new FirstDownloadDialog().show(APPConfig.getFragmentManager(),
                                                       "first_download_dialog");
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        } catch (InterruptedException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return downloadTaskInfo;
    }

    // 更新URL
    public void notifyWorkers(MVoiceDetails voice) {
        for (int index = 0; index < workers.size(); index++) {
            workers.get(index).updateDetails(voice);
        }
    }

    /**
     * Running threads are not interrupted. A worker in its read loop stops at the next chunk and
     * leaves the record paused. Dropping them from the list lets createDownloadTask start new
     * ones.
     */
    public void cancelAll() {
        cancelled = true;
        workQueue.clear();
        workers.clear();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Affects only later worker starts. The refresh interval stays as it was.
     */
    public void setMaxThreads(int count) {
        maxThreads = count;
    }

    /**
     * One queued download for one record. Its run method executes on a DownloadWorker thread.
     */
    private class DownloadTask implements Runnable {

        private DownLoadTaskInfo taskInfo;

        /**
         * Written by the caller's thread through setWaiting and read by the worker's loop, hence
         * volatile. It starts empty, so the loop runs while no update has arrived.
         */
        private volatile String sourceUrl = "";

        /**
         * Caps restarts from offset 0 after a 416 response at 5. The count is never reset for this
         * task.
         */
        private int retryCount = 0;

        /**
         * 最后一次刷新时间
         */
        private long lastRefreshTime;

        public DownloadTask(DownLoadTaskInfo task) {
            this.taskInfo = task;
        }

        public DownLoadTaskInfo getTaskInfo() {
            return this.taskInfo;
        }

        /**
         * Records the new source and marks the record paused, saving and announcing it. The
         * running loop then checks the source against the task URL before each read.
         */
        public void setWaiting(MVoiceDetails voice) {
            this.sourceUrl = voice.getSource();
            taskInfo.state = STATE_PAUSED;
            postDownloadEvent(taskInfo);
            OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
        }

        @Override
        public void run() {
            logDebug("task run");
            // Resumes from the last saved byte count, which lags the bytes written by up to 20
            // chunks.
            download(taskInfo.fileDownLoadSize);
        }

        /**
         * 下载文件
         */
        private void download(int startOffset) {
            logDebug("start");
            RandomAccessFile rf = null;
            InputStream in = null;
            HttpURLConnection con = null;
            try {
                File file = new File(taskInfo.fileTemp);
                writeDownloadLog(taskInfo.getVoice(), "temp file " + file);
                // Without a temp file nothing is resumable, so the offset falls back to 0. When
                // the parent directories already exist, mkdirs returns false and the "rw"
                // RandomAccessFile below creates the file instead.
                if (!file.exists()) {
                    if (file.getParentFile().mkdirs()) {
                        if (!file.createNewFile()) {
                            return;
                        }
                    }
                    startOffset = 0;
                }

                taskInfo.state = STATE_DOWNLOADING;
                postDownloadEvent(taskInfo);
                OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                String url = taskInfo.url;
                int lastIndex = url.lastIndexOf("/");
                String prev = url.substring(0, lastIndex);
                String next = url.substring(lastIndex + 1, url.length());
                String[] nextSplit = next.split("\\?");
                URL downLoadUrl = new URL(prev + "/" + Uri.encode(nextSplit[0])
                        + (nextSplit.length == 2 ? "?" + nextSplit[1] : ""));

                Logs.d("downLoadStart " + downLoadUrl);

                writeDownloadLog(taskInfo.getVoice(), "url encode " + downLoadUrl);
                rf = new RandomAccessFile(taskInfo.fileTemp, "rw");
                con = (HttpURLConnection) downLoadUrl.openConnection();
                writeDownloadLog(taskInfo.getVoice(), "openConnection " + downLoadUrl);
                con.setDoInput(true);
                con.setConnectTimeout(30000);
                con.setReadTimeout(30000);
                con.setInstanceFollowRedirects(true);
                con.setRequestProperty("User-Agent", "echo_android");
                // Example: offset 524288 sends "bytes=524288-", asking for everything after the
                // bytes already stored.
                con.setRequestProperty("RANGE", "bytes=" + startOffset + "-");
                logDebug("response:" + con.getResponseCode());

                // 416 means the requested range can't be served. The task retries from byte 0 by
                // calling download again, at most 5 times. After that the response falls through
                // to the failure branch.
                if (416 == con.getResponseCode()) {
                    if (this.retryCount < 5) {
                        writeDownloadLog(taskInfo.getVoice(), "getResponseCode 416 repeatCount="
                                + this.retryCount);
                        this.retryCount++;
                        download(0);
                        return;
                    }
                }
                // Any status other than 200 or 206 marks the record failed with a fresh update
                // time.
                if ((con.getResponseCode() != 200) && (con.getResponseCode() != 206)) {
                    writeDownloadLog(taskInfo.getVoice(), "下载失败 con.getResponseCode():"
                            + con.getResponseCode());
                    taskInfo.state = STATE_FAILED;
                    taskInfo.setUpdateTime(System.currentTimeMillis());
                    OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                    postDownloadEvent(taskInfo);
                    handler.sendEmptyMessage(2);
                } else {
                    writeDownloadLog(taskInfo.getVoice(), "resp ok or partial="
                            + con.getResponseCode());
                    taskInfo.state = STATE_CONNECTED;
                    postDownloadEvent(taskInfo);

                    // 200 means the server ignored the range and sent the whole file, so progress
                    // restarts at 0. The total is only read from Content-Length when the request
                    // itself started at 0.
                    if (con.getResponseCode() == 200) {
                        // 在无法断点下载时,重新设置进度条的长度
                        taskInfo.fileDownLoadSize = 0;
                        if (startOffset == 0) {
                            taskInfo.fileTotalSize = con.getContentLength();

                            // 要提前分配空间
                            try {
                                // Pre-sizing the file needs a positive length. If it fails the
                                // file is closed, the next write throws, and the task ends failed.
                                if (taskInfo.fileTotalSize > 0) rf.setLength(taskInfo.fileTotalSize);
                            } catch (IOException ex) {
                                handler.sendEmptyMessage(0);
                                rf.close();
                            }
                        }
                    } else {
                        // 此时为206，如果本地文件已存在，则继续以该文件对应的大小去续传；如果本地文件不存在，则重新设置文件长度，并更新开始位置。
                        if (startOffset == 0) {
                            taskInfo.fileDownLoadSize = 0;
                            taskInfo.fileTotalSize = con.getContentLength();

                            // 要提前分配空间
                            try {
                                if (taskInfo.fileTotalSize > 0) rf.setLength(taskInfo.fileTotalSize);
                            } catch (IOException ex) {
                                handler.sendEmptyMessage(0);
                                rf.close();
                            }
                        }
                    }

                    in = con.getInputStream();
                    // 50 KiB read buffer.
                    byte[] b = new byte[1024 * 50];
                    int count = 0;
                    long lastTime = System.currentTimeMillis();
                    long l = 0;
                    // 读到流末尾或达到总长度时为 true，被取消或地址更新时为 false
                    boolean reachedEnd = false;
                    // Runs until cancelAll or until the recorded source matches the task URL,
                    // unless the stream or the total size ends it first.
                    while (!sourceUrl.equals(taskInfo.url) && !cancelled) {
                        l = in.read(b);
                        // Seeks to the current byte count before every write, so data lands right
                        // after what is stored, including at 0 after a 200 reset.
                        rf.seek(taskInfo.fileDownLoadSize);
                        // 到头跳出
                        if (l == -1) {
                            reachedEnd = true;
                            break;
                        }
                        // 到总长度跳出
                        if (taskInfo.fileTotalSize > 0 && taskInfo.fileDownLoadSize >= taskInfo.fileTotalSize) {
                            reachedEnd = true;
                            break;
                        }
                        rf.write(b, 0, (int) l);
                        taskInfo.fileDownLoadSize += (int) l;
                        long l1 = System.currentTimeMillis() - lastTime;
                        long speed = 0;
                        if (l1 != 0) {
                            // KiB per second over the last chunk only. Example: 51200 bytes in 100
                            // ms gives 51200 * 1000 / (1024 * 100) = 500.
                            speed = ((l * 1000) / (1024 * l1));
                        }
                        // 重置
                        b = new byte[1024 * 50];
                        lastTime = System.currentTimeMillis();
                        taskInfo.downLoadSpeed = (int) speed;

                        count++;
                        // Progress is saved and announced every refreshInterval chunks. In between
                        // it lives only in memory.
                        if (count < refreshInterval) {
                            continue;
                        }

                        logDebug("refresh time:" + (System.currentTimeMillis() - lastRefreshTime));
                        taskInfo.setUpdateTime(System.currentTimeMillis());
                        OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                        postDownloadEvent(taskInfo);
                        lastRefreshTime = System.currentTimeMillis();

                        count = 0;
                    }
                    // Left early through cancel or a source update: the partial temp file stays
                    // and the record is paused for a later resume.
                    if (!reachedEnd) {
                        taskInfo.state = STATE_PAUSED;
                        OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                        postDownloadEvent(taskInfo);
                    } else {
                        taskInfo.state = STATE_FINISHED;
                        writeDownloadLog(taskInfo.getVoice(), "download success");
                        // Sources with mir type 1 are encrypted in the temp file with Encrypt.n
                        // and key before the move. After the move, files under 1073741824 bytes (1
                        // GiB) also pass through the single-argument encryptFile.
                        if (taskInfo.getVoice().mir != null && taskInfo.getVoice().mir.type == 1) {
                            FileCrypto.encryptFile(taskInfo.fileTemp,
                                                   MVoiceDetails.Encrypt.n,
                                                   MVoiceDetails.Encrypt.key);
                        }
                        FileHelper.moveFile(taskInfo.fileTemp, taskInfo.fileName);
                        if (new File(taskInfo.fileName).length() < 1073741824L) {
                            FileCrypto.encryptFile(taskInfo.fileName);
                        }
                        FileHelper.deleteFile(taskInfo.fileTemp);

                        taskInfo.setUpdateTime(System.currentTimeMillis());
                        OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                        // Also refreshes the offline-manage count so list badges pick up the
                        // finished item.
                        handler.sendEmptyMessage(1);
                        postDownloadEvent(taskInfo);
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_OFFLINE_MANAGE_NUM);
                        writeDownloadLog(taskInfo.getVoice(), "下载结束");
                    }
                }
            } catch (Exception ex) {
                // Any exception, including URL, I/O and pre-size failures, marks the record failed
                // and saves it with a fresh update time.
                writeDownloadLog(taskInfo.getVoice(), "下载失败 " + ex);
                ThrowableExtension.printStackTrace(ex);
                taskInfo.state = STATE_FAILED;
                postDownloadEvent(taskInfo);
                taskInfo.setUpdateTime(System.currentTimeMillis());
                OfflineDBHelper.getInstance().saveOrUpdate(taskInfo);
                handler.sendEmptyMessage(2);
            } finally {
                // Stream, connection and file are closed in this order on every path, including
                // the 416 retry after the nested call returns.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Looks only at tasks still waiting in the queue. A task a worker has already taken is not
     * found. Any exception, such as a record without a voice, counts as not downloading.
     */
    public static boolean isDownloading(MVoiceDetails voice) {
        try {
            for (DownloadTask task : getInstance().workQueue) {
                if (task.getTaskInfo().getVoice().getId().equals(voice.id))
                    return true;
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return false;
    }

    /**
     * Signals a running worker first, then removes every queued task whose record id matches.
     * Records with a null id are never matched.
     */
    public void removeTask(DownLoadTaskInfo info) {
        notifyWorkers(info.getVoice());
        Iterator<DownloadTask> it = workQueue.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = it.next();
            if (downloadTask != null) {
                DownLoadTaskInfo downloadInfo = downloadTask.getTaskInfo();
                if (downloadInfo != null && downloadInfo.getId() != null
                        && downloadInfo.getId().equals(info.getId())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Runs on the handler's thread after message 4. It drops threads that have ended, so
     * createDownloadTask's maxThreads check can start new ones.
     */
    private void removeFinishedWorkers() {
        Iterator<DownloadWorker> it = workers.iterator();
        while (it.hasNext()) {
            DownloadWorker con = it.next();
            if (!con.isAlive()) {
                it.remove();
            }
        }

    }

    /**
     * Takes tasks from the shared queue one at a time and runs them on its own thread until
     * cancelAll is seen.
     */
    private class DownloadWorker extends Thread {

        DownloadTask currentTask = null;

        @Override
        public void run() {
            while (!isCancelled()) {
                try {
                    currentTask = workQueue.take();
                    // A task without a record ends this thread at once, without sending message 4.
                    if (currentTask.taskInfo == null) {
                        return;
                    }
                    logDebug("task run");
                    currentTask.run();
                    // Asks the handler to prune dead workers. This thread is still alive, so it
                    // stays in the list.
                    handler.sendEmptyMessage(4);
                } catch (InterruptedException ex) {
                    // An interrupted take is logged and the loop continues. Only the cancelled
                    // flag ends it.
                    ThrowableExtension.printStackTrace(ex);
                }
            }
            handler.sendEmptyMessage(4);
        }

        public void updateDetails(MVoiceDetails voice) {
            // currentTask keeps the last task even after it finishes, so a later update for the
            // same voice can still call setWaiting on it.
            if (currentTask != null
                    && currentTask.getTaskInfo().getVoice().getId().equals(voice.getId())) {
                currentTask.setWaiting(voice);
            }
        }

    }

    private void writeDownloadLog(MVoiceDetails voice, String msg) {
        // Only when the system setting enable_download_log is 1. Lines are appended to one file
        // per voice id under download_log, and write errors are swallowed.
        if (MSystem.getSystemSetting().enable_download_log == 1) {
            try {
                String logPath = FilePathManager.getFilepath() + "/download_log/";
                String path = logPath + "/" + voice.getId();

                // Each line is prefixed with the current formatted date-time and ends with a
                // newline.
                msg = DateUtils.formatNowDateTime() + " " + msg + "\n";

                FileHelper.appendText(path, msg, true);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sdcard的可用存储空间大小
     */
    private long getAvailableStorage() {
        boolean externalStorageAvailable = isExternalStorageMounted();
        if (externalStorageAvailable) {
            // 获取sdcard状态
            File sdcardDir = Environment.getExternalStorageDirectory();
            // 获取指定路径的一些系统参数
            StatFs statFs = new StatFs(sdcardDir.getPath());
            // 获取每个bloc的大小
            long blockSize = statFs.getBlockSize();
            // 获取有效的blocks
            long availableBlocks = statFs.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return -1;
    }

    private static void postDownloadEvent(DownLoadTaskInfo task) {
        // Tags a TYPE_DOWNLOAD event with the record so subscribers can redraw that item's state
        // and progress.
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD);
        entity.setTag(task);
        entity.post();
    }

    public static final void logDebug(final String msg) {
        // Prefix lets the downloader's debug lines be filtered from other log output.
        Logs.d("downloader: " + msg);
    }

}
