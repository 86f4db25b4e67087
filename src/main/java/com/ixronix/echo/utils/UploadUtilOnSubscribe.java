/*
 * Starts one upload per subscription: each subscribe calls uploadFileToQiniu for the stored path
 * and type, with a new UploadUtilCallback tied to that subscriber.
 */
package com.ixronix.echo.utils;

import com.ixronix.proxy.upload.UploadProxy;

import rx.Observable;
import rx.Subscriber;

final class UploadUtilOnSubscribe implements Observable.OnSubscribe<UploadProxy.Progress> {
    final String path;
    final UploadProxy.FileType type;

    UploadUtilOnSubscribe(String path, UploadProxy.FileType type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public void call(Subscriber<? super UploadProxy.Progress> subscriber) {
        UploadUtil.uploadFileToQiniu(path, type, new UploadUtilCallback(this, subscriber));
    }

}
