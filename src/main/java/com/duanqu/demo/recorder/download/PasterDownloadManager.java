/*
 * Downloads one asset archive through the shared VideoLoader and unpacks it into a per-asset
 * folder with ZIPFileProcessor. Callers set a listener, pass the asset to initDownLoadPaster, then
 * call downloadPaster, and the listener receives progress, completion and failure. onStop sets a
 * flag that silences later listener callbacks and cancels the task keyed by the current URL;
 * onStart clears that flag. isDownloading is true after the loader starts and false again once it
 * finishes, fails or is cancelled.
 */
package com.duanqu.demo.recorder.download;

import android.content.Context;
import android.view.View;

import com.duanqu.common.cache.core.DownloadFileOptions;
import com.duanqu.common.cache.core.VideoLoader;
import com.duanqu.common.cache.core.VideoLoadingListener;
import com.duanqu.common.cache.core.VideoLoadingProgressListener;
import com.duanqu.common.cache.core.assist.FailReason;
import com.duanqu.common.cache.videoaware.VideoNonViewAware;
import com.duanqu.common.utils.CommonUtil;
import com.duanqu.common.utils.ToastUtil;
import com.duanqu.demo.R;
import com.duanqu.demo.recorder.struct.PasterForm;

import java.io.File;

/**
 * information: 特效素材下载逻辑
 */

public class PasterDownloadManager {

    private Context mContext;
    /**
     * Holds the asset's URL, not a local path; onStop and cancel also use it as the key of the
     * task to cancel.
     */
    private String downloadPath;
    private OnItemDownloadListener downloadListener;
    private PasterForm downloadPaster;

    /**
     * When true, loader callbacks still update isDownloading but are not passed on to the
     * listener.
     */
    private boolean onStop;

    private boolean isDownloading = false;

    public PasterDownloadManager(Context mContext) {
        this.mContext = mContext;
    }

    public void setPasterDownloadListener(OnItemDownloadListener listener){
        this.downloadListener = listener;
    }

    /**
     * Must run before downloadPaster, onStop or cancel, because those read downloadPath and
     * downloadPaster.
     */
    public void initDownLoadPaster(PasterForm paster){
        this.downloadPaster = paster;
        this.downloadPath = paster.getUrl();
    }

    public void onStart(){
        onStop = false;
    }

    public void onStop(){
        onStop = true;
        VideoLoader.getInstance().cancelDisplayTask(new VideoNonViewAware(downloadPath));
    }

    public boolean isDownloading(){
        return isDownloading;
    }

    public void cancel(){
        VideoLoader.getInstance().cancelDisplayTask(new VideoNonViewAware(downloadPath));
    }

    public void downloadPaster(){
        if (!CommonUtil.hasNetwork(mContext)) {
            ToastUtil.showToast(mContext, R.string.network_not_connect);
            return;
        }
        // When a listener is set, an empty URL is reported as a failure and the loader is never
        // called.
        if (downloadPath.isEmpty() && downloadListener != null) {
            downloadListener.onItemDownloadFailed();
            return;
        }

        download(downloadPaster);
    }

    private void download(final  PasterForm pasterForm){
        // The archive is unpacked into "<downloads>/<name>-<id>", the same folder that
        // isPasterExist checks.
        File packageDir = DownloadFileUtils.getAssetPackageDir(mContext, pasterForm.getName(), pasterForm.getId());
        ZIPFileProcessor fileProcessor = new ZIPFileProcessor(packageDir, pasterForm.getId());

        DownloadFileOptions options = new DownloadFileOptions.Builder()
                .postProcessor(fileProcessor).build();

        VideoLoadingListener videoLoadingListener = new VideoLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                isDownloading = true;
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                isDownloading = false;
                if(downloadListener != null && !onStop){
                    downloadListener.onItemDownloadFailed();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, File file) {
                isDownloading = false;
                if(downloadListener != null && !onStop){
                    downloadListener.onItemDownloadCompleted(pasterForm.getName(), pasterForm.getId());
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation only clears the flag; nothing is reported to the listener.
                isDownloading = false;
            }
        };

        VideoLoadingProgressListener progressListener = new VideoLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Integer percent, e.g. 512 of 2048 bytes gives 25; total must be nonzero or the
                // division throws.
                int progress = current * 100 / total;
                if(downloadListener != null && !onStop){
                    downloadListener.onItemDownloading(progress);
                }
            }
        };

        VideoLoader.getInstance().loadVideo(pasterForm.getUrl(), options, videoLoadingListener, progressListener);
    }
}
