/*
 * Prepares a task's views and startup data ahead of its onCreate and hands them over on the main
 * thread. createView, run from the constructor unless delayRun is set, passes work to
 * ThreadPoolManager that inflates the layouts, waits while needWait holds, runs doInBackground and
 * pushes the result into a BehaviorSubject. onCreate subscribes on the main thread, so either side
 * may finish first, then calls the task's onCreate and publishes the task through viewPrepare.
 * onDestroy sets the shared isDestroyed flag, which ends the wait and drops late results.
 */
package com.ixronix.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class ContextManager implements IKeepProguard{
    /**
     * Keeps the latest prepared result, so an onCreate that subscribes after the background work
     * has finished still receives it.
     */
    private BehaviorSubject<ContextResult> mContextResult = BehaviorSubject.create();

    /**
     * Emits the task once onCreate has run; as a BehaviorSubject, it also hands the task to later
     * viewPrepare subscribers until onDestroy completes it.
     */
    private BehaviorSubject<IContext> mContextSubject = BehaviorSubject.create();

    private ContextTask mContextTask;

    /**
     * Written by onDestroy and read inside the work given to ThreadPoolManager, which may run on
     * another thread.
     */
    private volatile boolean isDestroyed;

    private String TAG;

    private long mInitTime;

    public ContextManager(ContextTask task) {
        mInitTime = System.currentTimeMillis();
        mContextTask = task;

        TAG="ContextManager "+mContextTask.getClass().getSimpleName();

        // openSuperMode and delayRun are called from this constructor, so with LibActivity's field
        // initializer they run before subclass fields are set. Without super mode, an empty result
        // is pushed at once so onCreate proceeds with no inflation.
        if (task.openSuperMode()) {
            if (!task.delayRun()) {
                createView();
            }
        }else {
            mContextResult.onNext(new ContextResult());
        }
    }

    public void createView() {
        final ContextTask task = mContextTask;
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                //inflate
                inflater(task.layoutRes()).subscribe(new Action1<ContextResult>() {
                    @Override
                    public void call(ContextResult result) {
                        {
                            //preparing
                            while (!isDestroyed && task.needWait()) {
                                try {
                                    Thread.sleep(16);
                                } catch (InterruptedException e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    break;
                                }
                            }
                            //耗时操作开始
                            task.doInBackground(result).subscribe(new Action1<ContextResult>() {
                                @Override
                                public void call(ContextResult result) {
                                    //发射信号
                                    if (isDestroyed) {
                                        return;
                                    }
                                    Logs.timeConsuming(TAG + " 耗时操作完成", mInitTime);
                                    mContextResult.onNext(result);
                                }
                            });
                        }

                    }
                });
            }
        });
    }

    public void onCreate(final Bundle arg0) {
        Logs.timeConsuming(TAG + " Context onCreate call ", mInitTime);
        // observeOn moves delivery to the main thread. If the task's onCreate throws, the trace is
        // printed and onCompleted is skipped, so viewPrepare does not emit.
        mContextResult.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ContextResult>() {
            @Override
            public void call(ContextResult result) {
                Logs.timeConsuming(TAG + " onCreate call " + Thread.currentThread().getName(), mInitTime);
                try {
                    mContextTask.onCreate(arg0, result);
                    onCompleted();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    public void onCompleted() {
        // The result subject is completed first so no further result reaches onCreate, then the
        // task is published; the cast requires the task to implement IContext.
        mContextResult.onCompleted();
        mContextSubject.onNext((IContext) mContextTask);
    }

    public void onDestroy() {
        isDestroyed = true;
        // The background work holds its own reference to the task, so nulling this field does not
        // stop it; isDestroyed does.
        mContextTask = null;
        mContextResult.onCompleted();
        mContextSubject.onCompleted();
    }

    public Observable viewPrepare() {
        return mContextSubject.asObservable();
    }

    Observable<ContextResult> inflater(final Integer[] layoutRes) {
        final ContextResult result = new ContextResult();
        // With no layouts, the result carries a null view array and is emitted at once. Otherwise
        // one slot per layout is filled in order on the subscribing thread; for two layouts, slot
        // 0 fills without emitting and slot 1 triggers the single onNext. This observable sends no
        // onCompleted.
        if (layoutRes != null && layoutRes.length > 0) {
            result.setView(new View[layoutRes.length]);
            return Observable.create(new Observable.OnSubscribe<ContextResult>() {
                @Override
                public void call(Subscriber<? super ContextResult> subscriber) {
                    for (int i = 0, size = layoutRes.length; i < size; i++) {
                        inflateView(layoutRes, i, subscriber, result);
                    }

                }
            });
        } else {
            return Observable.just(result);
        }
    }

    private void inflateView(final Integer[] layoutRes, final int index, final Subscriber<? super ContextResult> subscriber, final ContextResult result) {
        final long startTime = System.currentTimeMillis();
        View view = null;
        Context context = null;
        try {
            // Prefers APPConfig.getFirstActivity() as the inflation context, falling back to the
            // application when it is null or when it is the plugin host activity class.
            if (APPConfig.getFirstActivity() == null) {
                context = AppProxy.getApp();
            } else {
                context = APPConfig.getFirstActivity();
            }
            if (context.getClass().getName().equals("com.ixronix.plugin.PluginActivity")) {
                context = AppProxy.getApp();
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutRes[index], null);
            Logs.timeConsuming(TAG + " inflate time " + Integer.toHexString(layoutRes[index]), startTime);
            setView(layoutRes, index, subscriber, result, view);
        } catch (final Throwable e) {
            Log.w(TAG, "inflate error1", e);
            // On failure, one retry is posted after 100 ms with the activity's context, and its
            // view goes back through ThreadPoolManager; if the retry also fails, setView ignores
            // the null and the result is never emitted.
            APPConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View v = null;
                    try {
                        v = LayoutInflater.from(APPConfig.getFirstActivity()).inflate(layoutRes[index], null);
                    } catch (Throwable retryError) {
                        Log.w(TAG, "inflate error2", retryError);
                    }

                    if (v != null) {
                        Logs.timeConsuming(TAG + " inflate time " + Integer.toHexString(layoutRes[index]), startTime);
                    }
                    final View inflated = v;
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            setView(layoutRes, index, subscriber, result, inflated);
                        }
                    });
                }
            }, 100);
        }
    }

    /**
     * synchronized because the retry path may fill a slot on another thread while the loop fills
     * others; the lock keeps each write and the all-filled check together, so only the last filler
     * emits.
     */
    private synchronized void setView(Integer[] layoutRes, int index, Subscriber<? super ContextResult> subscriber, ContextResult result, View view) {
        if (view != null) {
            result.getView()[index] = view;
            boolean isEnd = true;
            for (View v : result.getView()) {
                isEnd = isEnd & v != null;
            }
            if (isEnd) {
                subscriber.onNext(result);
            }
        }
    }

    private boolean isHanderError(RuntimeException e) {
        return false;
    }

    /**
     * Carries the inflated views, indexed like layoutRes, and an optional tag; the setters return
     * this for chaining.
     */
    public static class ContextResult<T> implements IKeepProguard{
        View[] view;
        T tag;

        public View[] getView() {
            return view;
        }

        public ContextResult<T> setView(View[] view) {
            this.view = view;
            return this;
        }

        public T getTag() {
            return tag;
        }

        public ContextResult<T> setTag(T tag) {
            this.tag = tag;
            return this;
        }
    }

    /**
     * Callbacks driven by ContextManager: openSuperMode and delayRun during construction, then
     * layoutRes, needWait and doInBackground inside the ThreadPoolManager work, and finally
     * onCreate on the main thread with the prepared result.
     */
    public interface ContextTask {
        Integer[] layoutRes();

        /**
         * 耗时操作
         */
        Observable<ContextResult> doInBackground(ContextResult result);

        void onCreate(Bundle savedInstanceState, ContextResult<?> result);

        IContext getIContext();

        /**
         * 返回true时构造时不创建视图，需要稍后调用createView
         */
        boolean delayRun();

        boolean needWait();

        boolean openSuperMode();
    }

    
}
