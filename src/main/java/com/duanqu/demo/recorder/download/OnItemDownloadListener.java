/*
 * Callbacks for a download: completion with the asset's name and id, progress as a percent, or
 * failure.
 */
package com.duanqu.demo.recorder.download;

/**
 * information: 下载监听回调接口
 */

public interface OnItemDownloadListener {

    void onItemDownloadCompleted(String pasterName, long pasterId);

    void onItemDownloading(int percent);

    void onItemDownloadFailed();
}
