/*
 * Loads the emoji category series and publishes its category list through a BehaviorSubject.
 * Offline, the series comes from ACache; online, it comes from the remote emoticons endpoint.
 * fetchSeries uses a loading flag to block overlapping loads, writes each series back to the cache
 * and starts preloading images for emoji-or-image categories. getCategoriesObservable starts the
 * first fetch lazily. Image downloads run on a two-thread BackgroundExecutor pool, separate from
 * the ThreadPoolManager that does the cache write.
 */
package com.ixronix.echo.manager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.ACache;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.api2.ApiEmoji;
import com.ixronix.echo.data.model2.emoji.MEmoji;
import com.ixronix.echo.data.model2.emoji.MEmojiCategory;
import com.ixronix.echo.data.model2.emoji.RespEmojiSeries;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class EmojiManager {
    public static String EMOJI_TYPE = "emoji";
    /**
     * The whole series is stored under this key as one JSON string, and loadCachedSeries and
     * cacheSeries must use the same key.
     */
    private static final String CACHE_KEY = "KEY_EMOJI_CACHE";
    private ArrayList<MEmojiCategory> categories;
    boolean loading = false;
    /**
     * Replays the most recent category list to each new subscriber, so callers that subscribe
     * after a fetch completes still get data.
     */
    BehaviorSubject<ArrayList<MEmojiCategory>> categorySubject= BehaviorSubject.create();

    /**
     * Emits one parsed series from the cache; any failure reading or parsing it is printed and
     * turned into an emitted null instead of an error.
     */
    public Observable<RespEmojiSeries> loadCachedSeries() {
        return Observable.create(new Observable.OnSubscribe<RespEmojiSeries>() {
            @Override
            public void call(Subscriber<? super RespEmojiSeries> subscriber) {
                try {
                    String cache = ACache.get(AppProxy.getApp()).getAsString(CACHE_KEY);
                    RespEmojiSeries series = JsonUtils.objectFromJson(cache, RespEmojiSeries.class);
                    subscriber.onNext(series);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onNext(null);
                }
            }
        });
    }

    public Observable<RespEmojiSeries> loadRemoteSeries() {
        return RetrofitApi.create2(ApiEmoji.class).emoticons(1);
    }

    static class EmojiManagerHolder {
        static EmojiManager instance = new EmojiManager();
    }

    public static EmojiManager getInstance() {
        return EmojiManagerHolder.instance;
    }

    public void refresh() {
        fetchSeries(null);
    }

    public void fetchSeries(final Action1<RespEmojiSeries> callback) {
        // A call made while another fetch is in flight returns here, so its callback is never
        // invoked; both the success and error handlers clear the flag.
        if (loading) return;
        loading = true;

        Observable<RespEmojiSeries> observable = !NetworkUtils.isNetworkConnected() ?
                loadCachedSeries() : loadRemoteSeries();
        observable.compose(RxUtils.<RespEmojiSeries>observeIoToMain())
                .map(new Func1<RespEmojiSeries, RespEmojiSeries>() {
                    @Override
                    public RespEmojiSeries call(RespEmojiSeries respEmojiSeries) {
                        // This step also runs for cached results, so a cached series is written
                        // back and its images are checked again; a null series is ignored by
                        // cacheSeries.
                        cacheSeries(respEmojiSeries);
                        return respEmojiSeries;
                    }
                }).flatMap(new Func1<RespEmojiSeries, Observable<RespEmojiSeries>>() {
            @Override
            public Observable<RespEmojiSeries> call(RespEmojiSeries respEmojiSeries) {
                return toObservable(respEmojiSeries);
            }

            public Observable<RespEmojiSeries> toObservable(RespEmojiSeries respEmojiSeries) {
                return Observable.just(respEmojiSeries);
            }
        }).subscribe(new HttpSubscriber<RespEmojiSeries>() {
            @Override
            public void deliverResponse(RespEmojiSeries respEmojiSeries) {
                // Stores the list before emitting it, so getCategoriesObservable sees non-null
                // categories and stops starting refreshes.
                categories = (ArrayList<MEmojiCategory>) respEmojiSeries.getResult();
                categorySubject.onNext(categories);
                loading = false;
                if (callback != null) {
                    callback.call(respEmojiSeries);
                }
            }

            @Override
            public void onErrorResponse(ApiException ex) {
                loading = false;
            }
        });
    }

    /**
     * The JSON write runs on a ThreadPoolManager thread, while the preload loop runs on the
     * calling thread; only non-null categories reporting isEmojiOrImage have their five language
     * lists preloaded.
     */
    private void cacheSeries(RespEmojiSeries series) {
        if (series == null) return;
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(AppProxy.getApp()).put(CACHE_KEY, JsonUtils.jsonFromObject(series));
            }
        });

        for (MEmojiCategory emoji : series.getResult()) {
            if (emoji != null && emoji.isEmojiOrImage()) {
                preloadEmojis(emoji.getCn_list(),emoji.isEmojiOrImage());
                preloadEmojis(emoji.getEn_list(),emoji.isEmojiOrImage());
                preloadEmojis(emoji.getHant_list(),emoji.isEmojiOrImage());
                preloadEmojis(emoji.getKr_list(),emoji.isEmojiOrImage());
                preloadEmojis(emoji.getJp_list(),emoji.isEmojiOrImage());
            }
        }
    }

    /**
     * For each emoji, registers its name-to-URL mapping with the widget-level EmojiManager, copies
     * the category flag onto it and queues an image download whose result is ignored; a null list
     * does nothing.
     */
    private void preloadEmojis(ArrayList<MEmoji> emojis, boolean emojiOrImage) {
        if (emojis == null) return;
        for (MEmoji em : emojis) {
            com.ixronix.android.ui.widget.emoji.EmojiManager.putEmojiUri(em.getName(), em.getUrl());
            em.setEmojiOrImage(emojiOrImage);
            downloadEmojiImage(em, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    onResult(aBoolean);
                }

                public void onResult(Boolean aBoolean) {
                }
            });
        }
    }

    /**
     * On a BackgroundExecutor thread, maps the URL to a local path with
     * FilePathManager.getEffectImage, downloads only when that file is missing or zero bytes long,
     * then reports whether the file exists. The callback runs on the pool thread.
     */
    public static void downloadEmojiImage(final MEmoji emoji, final Action1<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String fullPath = FilePathManager.getEffectImage(emoji.getUrl());
                File file = new File(fullPath);
                if (!file.exists() || file.length() == 0) {
                    WebUtils.download(emoji.getUrl(), fullPath);
                }
                callback.call(new File(fullPath).exists());
            }
        });
    }

    /**
     * The first call, while categories is still null, starts a refresh; the returned observable
     * then emits the latest list and each later one.
     */
    public Observable<ArrayList<MEmojiCategory>> getCategoriesObservable() {
        if (categories == null) {
            refresh();
        }
        return categorySubject.asObservable();
    }


    /**
     * Lazily created pool of POOL_SIZE threads shared by the image downloads; execute creates the
     * singleton, and through it the pool, before submitting.
     */
    public static class BackgroundExecutor {
        private static final int POOL_SIZE = 2;
        private static ExecutorService executor;
        private static BackgroundExecutor instance;

        public synchronized static BackgroundExecutor getInstance() {
            if (instance == null) {
                instance = new BackgroundExecutor();
            }

            return instance;
        }

        protected BackgroundExecutor() {
            createExecutor();
        }

        public static void createExecutor() {
            if (executor == null)
                executor = Executors.newFixedThreadPool(POOL_SIZE);
        }

        public static void execute(final Runnable task) {
            getInstance();

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // An exception thrown by the task is printed here instead of escaping to the
                    // pool thread.
                    try {
                        task.run();
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            });
        }
    }
}
