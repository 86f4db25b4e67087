/*
 * Adapts upload callbacks for one path to an Rx Subscriber of Progress. Progress reports are
 * throttled, a success is cached in FileUploadCache and sent as a finished Progress, and a failure
 * becomes onError.
 */
package com.ixronix.echo.utils;

import com.ixronix.proxy.upload.UploadProxy;

import java.io.File;

import rx.Subscriber;

class UploadUtilCallback extends UploadProxy.UploadCallback {
    final UploadUtilOnSubscribe source;
    final Subscriber<? super UploadProxy.Progress> subscriber;
    long lastReportTime = 0;
    /**
     * The file length is read once at construction and used as both current and total in the
     * success Progress.
     */
    long totalLength;

    UploadUtilCallback(UploadUtilOnSubscribe source, Subscriber<? super UploadProxy.Progress> subscriber) {
        this.source = source;
        this.subscriber = subscriber;
        totalLength = new File(source.path).length();
    }

    // Progress is reported at most once every 20 ms
    @Override
    public void onProcess(long current, long total) {
        // lastReportTime starts at 0, so the first progress call always reports.
        if (System.currentTimeMillis() - lastReportTime > 20) {
            lastReportTime = System.currentTimeMillis();
            subscriber.onNext(UploadProxy.Progress.build(source.path, null, current, total));
        }
    }

    @Override
    public void onSuccess(String fileid) {
        // Caching the returned id lets a later uploadFileToQiniuRx for the same path skip the
        // upload entirely.
        FileUploadCache.getInstance().put(source.path, fileid);
        subscriber.onNext(UploadProxy.Progress.build(source.path, fileid, totalLength, totalLength));
        UploadProxy.Progress.clear(source.path);
    }

    @Override
    public void onFailure() {
        subscriber.onError(new RuntimeException("Upload failed: " + source.path));
        UploadProxy.Progress.clear(source.path);
    }
}
