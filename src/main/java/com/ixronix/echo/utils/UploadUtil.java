/*
 * Uploads local files, or files first fetched from http URLs, to cloud storage and reports the
 * results either as RxJava observables or through an IUploadFinishListener. uploadFilesToQiniuRx
 * sends a list one file at a time through the private recursive upload and collects each finished
 * file's URL in order. uploadFileToQiniuRx first looks in FileUploadCache for a stored result;
 * otherwise it subscribes UploadUtilOnSubscribe, which calls uploadFileToQiniu with an
 * UploadUtilCallback. uploadFileToQiniu asks SoundApi for an upload token, and
 * UploadUtilTokenListener then starts the transfer.
 */
package com.ixronix.echo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.retrofit.ApiQiniu;
import com.ixronix.proxy.upload.UploadProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class UploadUtil implements UploadProxy {

    public static Context getApp() {
        return AppProxy.getApp();
    }

    public static Observable<List<String>> uploadFilesToQiniuRx(final FileType type, final List<String> arrays) {
        // The network check happens when this method is called, not when the observable is
        // subscribed. When offline, the returned observable fails as soon as it is subscribed.
        if (!NetworkUtils.isConnected()) {
            return Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    subscriber.onError(new Exception("没有连接到网络"));
                }
            });
        }
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                ArrayList<String> uploadedIds = new ArrayList<>();
                // An empty list emits an empty result and completes without uploading anything.
                if (arrays.isEmpty()) {
                    subscriber.onNext(uploadedIds);
                    subscriber.onCompleted();
                    return;
                }
                // Starts the chain at index 0. The success action emits the whole URL list once
                // and completes, and the first failure is passed on as the error.
                upload(type, arrays, uploadedIds, 0, new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        subscriber.onNext(strings);
                        subscriber.onCompleted();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        });
    }

    public static Observable<List<String>> uploadFilesToQiniuRx(final FileType type, String... urls) {
        // Varargs form of the list overload.
        return uploadFilesToQiniuRx(type, Arrays.asList(urls));
    }

    /**
     * Uploads arrays[index]; once its progress reports complete, it records the URL and moves on
     * to index + 1, so files go one after another. With three paths, the result is sent after the
     * file at index 2 completes and holds three URLs in path order. Intermediate progress is
     * ignored, and an error at any index goes to throwableAction and stops the chain.
     */
    private static void upload(final FileType type, final List<String> arrays, final ArrayList<String> uploadedIds, final int index, final Action1<ArrayList<String>> completeAction, final Action1<Throwable> throwableAction) {
        uploadFileToQiniuRx(arrays.get(index), type).subscribe(new Action1<Progress>() {
            @Override
            public void call(Progress progress) {
                if (progress.complete()) {
                    uploadedIds.add(progress.getUrl());
                    if (arrays.size() - 1 == index) {
                        completeAction.call(uploadedIds);
                    } else {
                        upload(type, arrays, uploadedIds, index + 1, completeAction, throwableAction);
                    }
                }
            }
        }, throwableAction);
    }

    public static Observable<Progress> uploadFileToQiniuRx(final String path, FileType type) {
        if (TextUtils.isEmpty(path)) {
            // An empty or null path yields a single error Progress rather than an Rx error, and
            // nothing is uploaded.
            return Observable.just(Progress.buildError("empty_file_error:" + path));
        }
        return Observable.create(new Observable.OnSubscribe<Progress>() {
            @Override
            public void call(Subscriber<? super Progress> subscriber) {
                long filesize = new File(path).length();
                String fileid = FileUploadCache.getInstance().get(path);
                // A cached entry is sent as a finished Progress whose current and total are both
                // the file's length. Otherwise null is emitted, and the flatMap below turns it
                // into a real upload.
                if (fileid != null) {
                    Progress progress = Progress.build(path, fileid, filesize, filesize);
                    subscriber.onNext(progress);

                } else {
                    subscriber.onNext(null);
                }
            }
        }).flatMap(new Func1<Progress, Observable<Progress>>() {
            @Override
            public Observable<Progress> call(Progress progress) {
                if (progress != null) {
                    return Observable.just(progress);
                }
                return getUploadObservable(path, type);
            }
        });
    }

    private static Observable<Progress> getUploadObservable(final String path, final FileType type) {
        // Emissions from the upload are moved to the io scheduler, so subscribers receive progress
        // there.
        return Observable.create(new UploadUtilOnSubscribe(path, type)).observeOn(Schedulers.io());
    }

    /**
     * A null path returns without ever calling the listener. A path starting with http is
     * downloaded on the thread pool to a local file named from the URL's MD5, and that file is
     * uploaded. Any other path is treated as local and handled on the calling thread.
     */
    public static void uploadFileToQiniu(String path, FileType type, IUploadFinishListener mListener) {
        if (path == null) {
            return;
        }
        if (path.startsWith("http")) {
            ThreadPoolManager.execute(() -> {
                String localFile = FilePathManager.getUploadImg(getApp(), DigestUtils.md5String(path));
                WebUtils.download(path, localFile);
                upload(localFile, type, mListener);
            });
        } else {
            upload(path, type, mListener);
        }
    }

    private static void upload(String path, FileType type, IUploadFinishListener mListener) {
        // This only asks the server for an upload token for this type's value;
        // UploadUtilTokenListener starts the transfer once the token arrives.
        new SoundApi("UploadUtil").getUploadToken(new UploadUtilTokenListener(mListener, type, path), type.getValue());
    }

    public static ApiQiniu getApi() {
        return RetrofitApi.create2(ApiQiniu.class);
    }
}
