/*
 * Uploads the file at a given path through UploadUtil with the scope_cer file type and tracks the
 * upload on the attached fragment. The fragment's mUploading flag is set when the subscription
 * starts and cleared on completion, error or a finished progress event. A finished event also
 * passes the resulting URL to the fragment's uploadSuccess. The subscription is handed to the
 * presenter's add.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import rx.Subscriber;

public class EchoGetProfitCameraPresenter extends EchoGetProfitBasePresenter<EchoGetProfitCameraFragment> {

    public void upload(String filePath){
        add(UploadUtil.uploadFileToQiniuRx(filePath, UploadProxy.FileType.scope_cer).subscribe(new Subscriber() {
            @Override
            public void onStart() {
                getView().mUploading = true;
            }

            @Override
            public void onCompleted() {
                getView().mUploading = false;
            }

            @Override
            public void onError(Throwable e) {
                getView().mUploading = false;
            }

            @Override
            public void onNext(Object o) {
                handleProgress((UploadProxy.Progress) o);
            }

            // Every onNext value is cast to UploadProxy.Progress; events that are not yet complete
            // are ignored, so the fragment is only told once, when the URL exists.
            public void handleProgress(UploadProxy.Progress progress){
                if(progress.complete()){
                    getView().mUploading = false;
                    getView().uploadSuccess(progress.getUrl());
                }
            }
        }));
    }

}
