/*
 * Provides reusable stream transformers and schedulers: progress display tied to a stream's
 * subscription lifetime, io-to-main-thread scheduling for network calls, a serial scheduler backed
 * by the one-thread SingleThreadExecutor, and a fire-and-forget runner on the computation
 * scheduler. Each transformer adds its callbacks per subscription, so subscribing twice shows and
 * hides the progress twice.
 */
package com.ixronix.android.rx;

import android.support.annotation.StringRes;

import com.ixronix.android.app.ILoadingProgress;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.plugin.R;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RxFunctions implements IKeepProguard {

    /**
     * Shows the progress on subscribe and hides it once the stream is unsubscribed, which follows
     * completion or error. Both calls are posted to the main thread because subscription and
     * termination may run on background threads. An unsubscribe without termination also hides the
     * progress.
     */
    public static <T> Observable.Transformer<T, T> addProgressBar(final ILoadingProgress loadingProgress, @StringRes final int res) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                loadingProgress.showProgress(res);
                            }
                        });
                    }
                }).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                loadingProgress.hideProgress();
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Uses the library's default loading string as the progress message.
     */
    public static <T> Observable.Transformer<T, T> addProgressBar(final ILoadingProgress loadingProgress) {
        return addProgressBar(loadingProgress, R.string.loading);
    }
    
    /**
     * Same show-on-subscribe, hide-on-unsubscribe pattern as the ILoadingProgress variant, but it
     * drives the presenter callbacks, which take no message.
     */
    public static <T> Observable.Transformer<T, T> addProgressBar(final IBasePresenter basePresenter) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // A fresh main-thread worker posts each UI change, since doOnSubscribe and
                        // doOnUnsubscribe run on whatever thread subscribes or terminates.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                basePresenter.addProgressBar();
                            }
                        });
                    }
                }).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                basePresenter.hideProgress();
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * 在io线程订阅，在主线程观察
     */
    public static <T> Observable.Transformer<T, T> applyNetSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn picks the thread for the upstream work and observeOn moves only
                // downstream delivery, so operators composed after this transformer also run on
                // the main thread.
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 串行执行的调度器
     */
    public static Scheduler syncScheduler() {
        // Every returned scheduler submits to the same single thread, so work from different
        // schedulers still runs one task at a time in submission order.
        return Schedulers.from(SingleThreadExecutor.getInstance());
    }

    /**
     * 在串行线程中执行任务
     */
    public static void syncExecuteTask(Action0 action) {
        // Each call creates a new worker, but ordering still holds because every worker feeds the
        // one executor thread.
        Schedulers.from(SingleThreadExecutor.getInstance()).createWorker().schedule(action);
    }

    public static void execute(final Runnable runnable) {
        // Each call takes a new computation worker, so separate calls may run in parallel and in
        // no set order; unlike syncExecuteTask, nothing here is serialized.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                runnable.run();
            }
        });
    }
}
