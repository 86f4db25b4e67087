/*
 * Checks the server for a newer app version, shows an update dialog, downloads and installs the
 * APK, and applies any hotfix patch and React bundle update that come in the same response.
 * create() builds an updater and at once calls requestUpdate(). The result is stored in
 * versionInfo, which handleUpdateResponse, showUpdateDialog, isApkDownloaded and the download
 * thread all read, so they can only run after a response has arrived. The download runs on a plain
 * thread that writes a temporary file, copies it to the final APK path and posts messages to the
 * handler, which moves the progress bar and closes the progress dialog. release() marks the
 * instance destroyed and drops its listeners and pending handler messages.
 */
package com.ixronix.echo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppInitializer;
import com.ixronix.echo.comm.ReactBundleUpdater;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.system.MPatch;
import com.ixronix.echo.data.model2.system.MUpdateVersion;
import com.ixronix.echo.data.model2.system.RespUpdateVersion;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.ui2.dialog.BannerUpdateDialog;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.utils.SettingsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;
import hotfix.patch.core.PatchApplier;
import rx.Observable;
import rx.Subscriber;

public class AppUpdater {

    /**
     * Preference key under which saveVersionInfo stores the postponed version as JSON and from
     * which loadSavedVersion reads it back.
     */
    private static final String UPDATE_VERSION_KEY = "KEY_VERSION_UPDATE_";
    /**
     * Shared by all instances and compared in checkUpdateIfStale. It starts at 0, so the first
     * foreground call always checks.
     */
    private static long lastCheckTime;
    UpdateCheckListener updateListener;
    UpdateLaterListener laterListener;
    /**
     * Set by release(). Once it is true, handleUpdateResponse no longer opens the dialog.
     */
    boolean destroyed;
    /**
     * Set when the dialog's update button is pressed. The dismiss callback reads it, so a forced
     * update that is dismissed without pressing update finishes the activities.
     */
    boolean updateClicked = false;
    boolean dismissAllowed = true;
    /**
     * Assigned only together with progressDialog in showProgressDialog. Its maximum is the content
     * length, and handler message 0 sets it to downloadProgress.
     */
    ProgressBar progressBar;
    private static String apkDirectory;
    /**
     * These are default names only. Every constructor call replaces both static names with
     * timestamped ones, so getApkFile() reflects the most recently built instance.
     */
    private static String apkFileName = File.separator + "echo.apk";
    private static String tempApkFileName = File.separator + "echo.apk.temp";
    private boolean downloading;
    /**
     * Running byte count written by the download thread. It is measured in bytes, like the bar's
     * maximum, so the two compare directly.
     */
    private int downloadProgress;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the updater. Message 0
     * refreshes the progress bar and message 1 marks the end of the download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The check is on the dialog but the bar is updated, which works because
                    // showProgressDialog assigns both together.
                    if (progressDialog != null) {
                        progressBar.setProgress(downloadProgress);
                    }
                    break;
                case 1:
                    // download over
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // Any exception from dismiss is swallowed, so the forced-update check
                        // below still runs.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // Only forced updates (force == 1) reopen the update dialog after the download
                    // has finished and installApk has been called.
                    if (versionInfo.force == 1) {
                        showUpdateDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The stream is written here first and copied into apkFile only after the read loop ends, so
     * apkFile never receives a partial stream.
     */
    private File tempDownloadFile;
    private File apkFile;
    private AlertDialog progressDialog;
    /**
     * Server result of the last check. It stays null until the requestUpdate response arrives.
     */
    private MUpdateVersion versionInfo;

    /**
     * Returns at once, while the check completes asynchronously. Listeners set on the returned
     * updater only take part if they are set before the response arrives.
     */
    public static AppUpdater create() {

        AppUpdater updater = new AppUpdater();
        updater.requestUpdate();
        return updater;
    }

    public static void checkUpdateIfStale() {
        APPConfig.post(new Runnable() {
            @Override
            public void run() {
                if (!PlayMarkApi.isForeground()) {
                    return;
                }
                // Allows at most one check per ten minutes. For example, after a check at time
                // 1,000,000 ms, calls are ignored until the clock passes 1,600,000 ms, because
                // only then does the difference exceed 600,000.
                if (System.currentTimeMillis() - lastCheckTime > 10*60*1000) {
                    // The timestamp is stored before the asynchronous request, so even a check
                    // that fails counts toward the ten minutes.
                    lastCheckTime = System.currentTimeMillis();
                    AppUpdater.create();
                }
            }
        });
    }

    public void setUpdateListener(UpdateCheckListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setLaterListener(UpdateLaterListener laterListener) {
        this.laterListener = laterListener;
    }


    public interface UpdateLaterListener {
        void onLaterClicked(MUpdateVersion version);
    }

    public interface UpdateCheckListener {

        void onUpdateChecked(MUpdateVersion info);
    }

    /**
     * Each instance gets a millisecond-timestamped name. At time 1234, for example, the names are
     * "/1234echo.apk" and "/1234echo.apk.temp" inside FilePathManager.FILE_APK, so different
     * instances download to different files.
     */
    public AppUpdater() {
        apkFileName = File.separator + System.currentTimeMillis() + "echo.apk";
        tempApkFileName = apkFileName + ".temp";
        AppUpdater.apkDirectory = FilePathManager.FILE_APK;
        this.tempDownloadFile = new File(apkDirectory + tempApkFileName);
        apkFile = getApkFile();
    }

    /**
     * Deletes every entry that listFiles returns for the APK directory. It does nothing when the
     * path is not a directory or cannot be listed, and File.delete removes subdirectories only if
     * they are empty.
     */
    private void deleteOldApks() {
        File downloadDir = new File(apkDirectory);
        if (downloadDir.isDirectory()) {
            File[] files = downloadDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null && files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Builds the path from the static directory and name, so every caller sees the file chosen by
     * the latest constructor.
     */
    public static File getApkFile() {
        return new File(apkDirectory + apkFileName);
    }

    /**
     * On success the steps run in this order: the listener and dialog handling, then the hotfix
     * patch, then the React bundle check when the response carries one.
     */
    public void requestUpdate() {
        new UpdateApi().checkUpdate(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                handleResponse((RespUpdateVersion) response);
            }

            public void handleResponse(RespUpdateVersion response) {
                // Must be assigned before handleUpdateResponse, which reads versionInfo without a
                // null check.
                versionInfo = response.getResult();
                handleUpdateResponse();
                // Patching does not depend on the version comparison in handleUpdateResponse, so
                // it runs even when no newer APK exists.
                applyPatch(versionInfo);
                if (versionInfo.getReact() != null) {
                    ReactBundleUpdater.getInstance().checkUpdate(null, versionInfo.getReact());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null info is how this listener reports a failed check to its caller.
                if (updateListener != null) {
                    updateListener.onUpdateChecked(null);
                }
            }
        });
    }

    /**
     * The listener hears about every result. Only a server version code above the installed one
     * continues to the EventBus post and the dialog; for example, server 120 against installed 120
     * stops right after the listener.
     */
    private void handleUpdateResponse() {
        if (updateListener != null) {
            updateListener.onUpdateChecked(versionInfo);
        }
        if (versionInfo.versions <= APPConfig.getVersionCode()) {
            return;
        }
        EventBus.getDefault().post(versionInfo);
        Activity activity = null;
        // The dialog is shown only when there is a first activity and release() has not been
        // called. Exceptions while showing it are only printed.
        try {
            activity = APPConfig.getFirstActivity();
            if (!destroyed && activity != null) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Saves the postponed version as JSON under UPDATE_VERSION_KEY, then calls
     * MusicService.startNewVersionDownload().
     */
    private static void saveVersionInfo(MUpdateVersion info) {
        SettingsUtils.setStringPref(AppConfig.getApplication(), UPDATE_VERSION_KEY, JsonUtils.jsonFromObject(info));
        MusicService.startNewVersionDownload();
    }

    /**
     * Returns null when nothing was saved; otherwise it parses the JSON written by
     * saveVersionInfo.
     */
    public static MUpdateVersion loadSavedVersion() {
        String jsonVersion = SettingsUtils.getString6(AppConfig.getApplication(), UPDATE_VERSION_KEY);
        if (TextUtils.isEmpty(jsonVersion)) return null;
        return JsonUtils.objectFromJson(jsonVersion, MUpdateVersion.class);
    }

    /**
     * Removing all callbacks and messages drops any queued progress or completion updates for this
     * instance.
     */
    public void release() {
        destroyed = true;
        laterListener = null;
        updateListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns true only when the cached file for downloadurl exists and its MD5 equals the
     * expected checksum. Any exception, including one from a null versionInfo, yields false.
     */
    public boolean isApkDownloaded() {
        try {
            // 防止校验值为空
            if (TextUtils.isEmpty(versionInfo.echoapp_android_apk_md5)) {
                // The substitute is written back into versionInfo, so later reads of the field see
                // it too.
                versionInfo.echoapp_android_apk_md5 = "fe32ff9e01f64d81f0cf02c3d33b6ae7";
            }
            String localApk = EchoFileCacheUtils.getApk(versionInfo.downloadurl);
            File file = new File(localApk);
            if (file.exists() && versionInfo.echoapp_android_apk_md5.equals(Md5Utils.getFileMd5(localApk))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Builds a BannerUpdateDialog from versionInfo and wires three callbacks. The button installs
     * the cached APK if it already passes the checksum, and downloads it otherwise. The close
     * button saves the version for later and finishes the activities for forced updates;
     * dismissing a forced update without pressing the button also finishes them.
     */
    public void showUpdateDialog() {
        updateClicked = false;
        String title = AppConfig.getApplication().getString(R.string.tip_refresh);
        String msg = versionInfo.updesp;
        String positiveButton = AppConfig.getApplication().getString(R.string.update_now);
        String negativeButton = AppConfig.getApplication().getString(R.string.update_after);
        if (versionInfo.force == 1) {
            String dontUpdateExit = AppConfig.getApplication().getString(R.string.dont_update_exit);
            title = AppConfig.getApplication().getString(R.string.must_update) + msg;
        }
        // Evaluated once when the dialog opens, and captured as final, so the button's
        // install-or-download choice stays fixed for this showing.
        final boolean apkDownloaded = isApkDownloaded();
        if (apkDownloaded) {
            positiveButton = AppConfig.getApplication().getString(R.string.install_now);
            title = title + AppConfig.getApplication().getString(R.string.downloaded);
        }
        BannerUpdateDialog updateDialog = BannerUpdateDialog.newInstance(versionInfo);
        updateDialog.onDismiss(new DialogInterface() {
            @Override
            public void dismiss() {
                // updateClicked is reset at the top of showUpdateDialog, so every showing starts
                // out as not clicked.
                if (versionInfo.force == 1 && !updateClicked) {
                    APPConfig.activityFinish(true);
                }
            }

            @Override
            public void cancel() {

            }
        });
        updateDialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateClicked = true;
                if (apkDownloaded) {
                    installApk(EchoFileCacheUtils.getApk(versionInfo.downloadurl));
                } else {
                    downloadApk(versionInfo.downloadurl);
                }
            }
        });
        updateDialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveVersionInfo runs for both forced and optional updates, before either branch
                // is taken.
                updateClicked = false;
                dismissAllowed = true;
                saveVersionInfo(versionInfo);
                if (versionInfo.force == 1) {
                    APPConfig.activityFinish(true);
                } else if (laterListener != null) {
                    laterListener.onLaterClicked(versionInfo);
                }
            }
        });
        // APPConfig.getFirstActivity() must return a FragmentActivity here, otherwise the cast
        // throws ClassCastException.
        updateDialog.showIn(((FragmentActivity) APPConfig.getFirstActivity()).getSupportFragmentManager());
    }

    public boolean isDownloading() {
        return downloading;
    }


    /**
     * Shows the progress dialog on the calling thread, then streams the URL on a new thread in
     * 1024-byte reads. It copies the result to apkFile, broadcasts where the file is, records the
     * downloaded version and launches the installer. On an error it shows a toast, closes the
     * progress dialog and removes the temp file.
     */
    private void downloadApk(final String url) {
        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    downloading = true;
                    // 删除原更新包
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    if (tempDownloadFile.exists()) {
                        tempDownloadFile.delete();
                    }
                    try {
                        // A failed createNewFile is only printed, since the FileOutputStream below
                        // creates the file as well.
                        tempDownloadFile.createNewFile();
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }

                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    // getContentLength gives -1 when the server sends no length. The value is
                    // saved under "apk_length" and becomes the bar's maximum.
                    int apkLength = connection.getContentLength();
                    SettingsUtils.setIntPref(AppConfig.getApplication(), "apk_length", apkLength);
                    if (progressBar != null) {
                        progressBar.setMax(apkLength);
                    }

                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(tempDownloadFile);
                    byte[] by = new byte[1024];
                    connection.connect();
                    // Status codes below 400 count as success and are streamed into the temp file.
                    if (connection.getResponseCode() < 400) {
                        downloadProgress = 0;
                        int len = 0;
                        // time of the last progress update sent to the handler
                        long tempProgress = System.currentTimeMillis();
                        long progress;
                        while ((len = inputStream.read(by)) != -1) {
                            fileOutputStream.write(by, 0, len);
                            downloadProgress += len;
                            progress = System.currentTimeMillis();
                            // Progress messages are limited to one per 500 ms. With the last send
                            // at t=0, a chunk at 300 ms sends nothing, and one at 510 ms sends
                            // message 0 and moves the mark to 510.
                            if (progress - tempProgress > 500) {
                                handler.sendEmptyMessage(0);
                                tempProgress = progress;
                            }
                            Logs.d("update", "apk download length:" + downloadProgress + " tempProgress:" + tempProgress
                                           + " progress:" + progress);
                        }
                        Logs.d("update", "succeed");
                    } else {
                        Toast.makeText(AppConfig.getApplication(), R.string.conn_overtime, Toast.LENGTH_SHORT).show();
                    }

                    connection.disconnect();
                    fileOutputStream.close();
                    inputStream.close();
                    // Copied rather than renamed; the temp copy is deleted afterwards.
                    FileHelper.copyFile(tempDownloadFile, apkFile);
                    tempDownloadFile.delete();
                    // The directory and the file name, which has a leading separator, travel as
                    // separate "path" and "filename" extras.
                    Intent intent = new Intent("hulapai_update_intent_activon");
                    intent.putExtra("path", apkDirectory);
                    intent.putExtra("filename", File.separator + apkFile.getName());
                    AppConfig.getApplication().sendBroadcast(intent);
                    // Records versionInfo.versions as a string under ALREADY_DOWNLOAD_VIERSION.
                    SettingsUtils.setStringPref(AppConfig.getApplication(), "ALREADY_DOWNLOAD_VIERSION", String.valueOf(versionInfo.versions));
                    installApk(apkFile.getPath());
                    // Sent after installApk returns, so the progress dialog closes and a forced
                    // update reopens its dialog only once the installer has been started.
                    handler.sendEmptyMessage(1);
                } catch (final Exception e) {
                    // The toast shows the failure text followed by the exception's toString on a
                    // new line.
                    ToastUtils.show(AppProxy.getApp(), AppProxy.getApp().getString(R.string.download_fail) + "\n" + e);
                    try {
                        progressDialog.dismiss();

                    } catch (Exception e1) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                    }
                    // Only the temp file is removed here, because apkFile was already deleted when
                    // the download began.
                    if (tempDownloadFile.exists()) {
                        tempDownloadFile.delete();
                    }
                } finally {
                    // These resources may already have been closed above. Closing them again
                    // covers the failure paths, and IOExceptions are ignored.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();

    }

    /**
     * Returns without a dialog when there is no live activity, leaving progressDialog and
     * progressBar as they were. downloadApk still starts the thread in that case.
     */
    private void showProgressDialog() {
        Activity activity = APPConfig.getFirstActivity();
        if (activity == null || activity.isFinishing()) return;
        progressDialog = new AlertDialog.Builder(activity).create();
        // Not cancelable, so only the completion message or the failure path closes it.
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.schedule_download);
        View view = View.inflate(AppConfig.getApplication(), R.layout.notification_update, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        progressDialog.setView(view);
        progressDialog.show();
    }

    /**
     * Opens the file with ACTION_VIEW and the APK MIME type. FLAG_ACTIVITY_NEW_TASK is required
     * because the activity is started from the application context rather than from an activity.
     */
    public void installApk(String filename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.getApplication().startActivity(intent);
    }

    /**
     * Runs createPatchObservable on the network schedulers and passes each emitted path to
     * PatchApplier.applyPatch. An empty observable applies nothing.
     */
    protected static void applyPatch(MUpdateVersion version) {
        createPatchObservable(version.getPatch())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(patchPath -> PatchApplier.applyPatch(patchPath));
    }

    /**
     * Picks the patch source in this order. First, a local test_patch file, when the music service
     * is enabled and the file exists. Next, nothing, when the patch is absent, has no URL, or its
     * MD5 equals the applied one. Otherwise, a cached file whose MD5 matches, or else a fresh
     * download.
     */
    private static Observable<String> createPatchObservable(MPatch patch) {
        if (AppInitializer.isMusicServiceEnabled()) {
            String testPath = EchoFileCacheUtils.getFilepath() + "/test_patch";
            if (new File(testPath).exists()) {
                return Observable.just(testPath);
            }
        }
        if (patch != null && !TextUtils.isEmpty(patch.getUrl())) {
            // Comparing against the MD5 of the applied patch keeps the same patch from being
            // applied twice.
            if (patch.getMd5().equals(PatchApplier.getAppliedPatchMd5())) return Observable.empty();
            String url = patch.getUrl();
            String localPath = EchoFileCacheUtils.getApkPatch(url);
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String localMd5 = null;
                    // The cache path is derived from the URL, so a file left by an earlier
                    // download is reused while its MD5 still matches.
                    if (new File(localPath).exists()) {
                        localMd5 = Md5Utils.getFileMd5(localPath);
                    }
                    if (localMd5 != null && localMd5.equals(patch.getMd5())) {
                        subscriber.onNext(localPath);
                    } else {
                        WebUtils.download(url, localPath, new WebUtils.ProgressCallback() {
                            @Override
                            public long onProgress(long total, long now) {
                                // onProgress is called repeatedly. The path is emitted only on the
                                // call where now equals total, for example 2048 of 2048 bytes, and
                                // only if the finished file's MD5 matches the patch.
                                if (total == now && patch.getMd5().equals(Md5Utils.getFileMd5(localPath))) {
                                    subscriber.onNext(localPath);
                                }
                                return 0;
                            }
                        });
                    }
                }
            });

        }
        return Observable.empty();
    }
}
