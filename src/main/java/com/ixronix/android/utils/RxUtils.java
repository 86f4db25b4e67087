package com.ixronix.android.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Rx辅助类
 *
 */
public class RxUtils {
    /**
     * 延时执行 action，订阅取消后不再执行
     *
     * @param action Action
     * @param delay  延时
     * @return Subscription 事件订阅
     */
    public static Subscription runDelayed(Action1 action, long delay) {
        Subscription subscription = Subscriptions.empty();
        APPConfig.postDelayed(() -> {
            if (!subscription.isUnsubscribed()) {
                action.call(null);
            }
        }, delay);
        return subscription;
    }

    /**
     * Emits an increasing tick count every periodInterval milliseconds.
     *
     * @param periodInterval 间隔ms
     * @param action         订阅
     * @return Subscription 事件订阅
     */
    public static Subscription runInterval(long periodInterval, Action1 action) {
        Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(null);
            }
        });
        return Observable.interval(periodInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    /**
     * 在IO线程订阅，在主线程观察
     *
     * @param <T> 泛型设置T 泛型
     * @return Observable.Transformer<T>  Rx 过滤器
     */
    public static <T> Observable.Transformer<T, T> observeIoToMain() {
        return obs -> obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
