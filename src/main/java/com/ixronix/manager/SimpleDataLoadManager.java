/*
 * Loads one Serializable response, first from EchoDataCacheManager and then from a server source,
 * and hands it to callers through RxJava behavior subjects. loadData concatenates the cache source
 * with the server source, whose results are written back to the cache. Each non-null result is
 * kept in mResp and pushed into both subjects. getData serves the held response at once unless a
 * refresh is asked; otherwise it starts a load when needed and waits on mBehaviorSubject for a
 * single value. A failed load is retried up to mMaxRetryCount times before waiting callers get an
 * error.
 */
package com.ixronix.manager;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.echo.data.EchoDataCacheManager;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public abstract class SimpleDataLoadManager<Resp extends Serializable> implements IKeepProguard, IDataLoadManager<Resp> {

    private static final int ERROR = 0;
    private static final int START = ERROR + 1;
    private static final int SUCCESS = START + 1;

    public String mVolleyTag = getClass().getName();

    protected Resp mResp;
    /**
     * -1 means no load has started yet; otherwise it holds ERROR, START or SUCCESS, and loadData
     * does nothing while it is START, so only one load runs at a time.
     */
    protected int mLoadStatus = -1;
    /**
     * -1 means the version has not been read yet; getVersion fills it lazily from the cache and
     * saveCache overwrites it on each server response.
     */
    private int mVersion = -1;
    protected int mRetryCount;

    /**
     * mBehaviorSubject is what getData waits on and is replaced by reset and after retries give
     * up; mKeepBehaviorSubject is never replaced, so its subscribers keep receiving every later
     * response.
     */
    BehaviorSubject<Resp> mBehaviorSubject = BehaviorSubject.create();
    BehaviorSubject<Resp> mKeepBehaviorSubject = BehaviorSubject.create();

    private int mMaxRetryCount = 2;

    @Override
    public Observable<Resp> getDataByRefresh() {
        return getData(true);
    }

    @Override
    public Observable<Resp> getDataWithObservable() {
        // Subscribing starts a refresh load; the returned stream replays the latest response and
        // then every later one on the main thread.
        getDataByRefresh().subscribe();
        return mKeepBehaviorSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Resp getResp() {
        return mResp;
    }

    @Override
    public Observable<Resp> getData() {
        return getData(false);
    }

    public Observable<Resp> getData(boolean refresh) {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            Subscription subscription;

            @Override
            public void call(final Subscriber<? super Resp> subscriber) {
                // Without a refresh, a held response is emitted and the stream completes with no
                // load at all.
                if (!refresh && mResp != null) {
                    subscriber.onNext(mResp);
                    subscriber.onCompleted();
                    return;
                }

                // On refresh the subject would first replay the old value, so it is skipped: with
                // A held and a refresh loading B, skip(1) drops A and delivers B.
                final boolean skipOld = refresh && mBehaviorSubject.hasValue();
                // A load starts if none has run, the last one failed, or a refresh is asked; if
                // one is already running, loadData returns without starting another.
                if (mLoadStatus == -1 || mLoadStatus == ERROR || refresh) {
                    loadData();
                }
                Observable<Resp> source = skipOld ? mBehaviorSubject.skip(1) : mBehaviorSubject;
                // Each call passes on exactly one value or error and then unsubscribes; the null
                // check covers a value replayed synchronously before the field is assigned.
                subscription = source.subscribe(new HttpSubscriber<Resp>() {

                    @Override
                    public void deliverResponse(Resp o) {
                        subscriber.onNext(o);
                        subscriber.onCompleted();
                        try {
                            if (subscription != null) {
                                subscription.unsubscribe();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriber.onError(e);
                        try {
                            if (subscription != null) {
                                subscription.unsubscribe();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    public void loadData() {
        if (mLoadStatus != START) {
            mLoadStatus = START;
            // concat only subscribes to the server source after the cache source completes; a
            // valid cache hit is emitted without completing, so in that case no server request is
            // made.
            Observable.concat(loadDataFromCache(), loadDataFromServer().map(saveCache()))
                    .subscribe(new HttpSubscriber<Resp>() {
                        @Override
                        public void deliverResponse(Resp mResp) {
                            // A null response is neither stored nor published.
                            if (mResp != null) {
                                // ERROR is 0, so this resets the retry counter after a success.
                                mRetryCount = ERROR;
                                mLoadStatus = SUCCESS;
                                SimpleDataLoadManager.this.mResp = mResp;
                                mBehaviorSubject.onNext(SimpleDataLoadManager.this.mResp);
                                mKeepBehaviorSubject.onNext(SimpleDataLoadManager.this.mResp);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Setting ERROR before reTry lets the nested loadData call get past
                            // its START guard.
                            mLoadStatus = ERROR;
                            reTry();
                        }
                    });
        }
    }


    @Override
    public void clearData() {
        // The next getData finds no response and status ERROR, so it loads again; the version
        // cache entry is left in place.
        try {
            mResp = null;
            mLoadStatus = ERROR;
            reset();
            EchoDataCacheManager.getInstance().remove(getCacheKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getVersion() {
        if (-1 == mVersion) {
            try {
                // If no version is cached, unboxing the null throws, the exception is caught and
                // mVersion stays -1, so the next call tries again.
                mVersion = (Integer) EchoDataCacheManager.getInstance().get(getVersionCacheKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    protected void reset() {
        if (mBehaviorSubject != null) {
            // Completing the old subject ends any getData subscriber still waiting on it before a
            // fresh subject takes its place.
            mBehaviorSubject.onCompleted();
        }
        mBehaviorSubject = BehaviorSubject.create();
    }


    /**
     * 重试
     */
    protected void reTry() {
        // With mMaxRetryCount 2, the first two failures each reload and the third raises the count
        // to 3, so at most three load attempts are made before giving up.
        mRetryCount++;
        if (mRetryCount <= mMaxRetryCount) {
            loadData();
        } else {
            mRetryCount = ERROR;
            mBehaviorSubject.onError(new RuntimeException("load data failed"));
            // A BehaviorSubject that has errored passes that error to every new subscriber, so a
            // fresh one is created for later loads.
            mBehaviorSubject = BehaviorSubject.create();
        }
    }

    protected Observable<Resp> loadDataFromCache() {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                if (enableCache()) {
                    Resp cache = (Resp) EchoDataCacheManager.getInstance().get(getCacheKey());
                    if (cache != null) {
                        // The cache is used only when its version is at least the server's: cached
                        // 3 against server 4 completes empty, and the server source is loaded.
                        if (getRespVersion(cache) >= serverVersion()) {
                            subscriber.onNext(cache);
                        } else {
                            subscriber.onCompleted();
                        }
                    } else {
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected String getCacheKey() {
        return getClass().getName();
    }

    protected String getVersionCacheKey() {
        return getClass().getName() + "_version";
    }

    protected Func1<Resp, Resp> saveCache() {
        return new Func1<Resp, Resp>() {
            @Override
            public Resp call(Resp resp) {
                mVersion = getRespVersion(resp);
                // The version is stored even when caching is disabled, so getVersion can still
                // read it.
                EchoDataCacheManager.getInstance().add(getVersionCacheKey(), mVersion, saveCacheTime());
                if (enableCache()) {
                    EchoDataCacheManager.getInstance().add(getCacheKey(), resp, saveCacheTime());
                }
                return resp;
            }
        };
    }

    /**
     * 默认 5天
     */
    protected long saveCacheTime() {
        // 1000 * 60 * 60 * 24 * 5 = 432,000,000 ms, which is five days.
        return 1000L * 60L * 60L * 24L * 5L;
    }


}
