/*
 * Base presenter that sends view commands such as toasts, progress display and finishing through
 * Nucleus deliveries, so they reach only an attached, prepared view. deliverDataToView wraps a
 * value in a one-item observable, composes it with a delivery transformer and splits the result
 * into the value or error action. Subscriptions go through add, tying them to the presenter's
 * lifetime.
 */
package com.ixronix.android.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ixronix.android.app.IContext;
import com.ixronix.android.rx.IBasePresenter;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.res.AppResources;

import nucleus.presenter.delivery.Delivery;
import nucleus.presenter.RxPresenter;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Actions;

public class BasePresenter<IView extends IContext> extends RxPresenter<IView> implements IBasePresenter {


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    protected String mVolleyTag = getClass().getName();

    public <T> void deliverFirstDataToView(T data, Action2<IView, T> onNext) {
        // Passes a no-op error action so callers need only handle the value.
        deliverFirstDataToView(data, onNext, Actions.empty());
    }

    public <T> void deliverFirstDataToView(T data, Action2<IView, T> onNext,@Nullable Action2<IView, Throwable> onError) {
        deliverDataToView(deliverFirst(), data, onNext, onError);
    }

    public <T> void deliverDataToView(Observable.Transformer<T, Delivery<IView, T>> transformer,T data, Action2<IView, T> onNext, @Nullable Action2<IView, Throwable> onError) {

        // With deliverFirst, the single value reaches the first attached view once, even if the
        // view attaches after this call.
        add(Observable.just(data).compose(transformer)
                .subscribe(
                        delivery -> delivery.split(onNext, onError)));
    }

    @Override
    public void addProgressBar() {
        // Null only triggers the delivery; the action ignores the value.
        deliverFirstDataToView(null, (ctx, d) -> ctx.showProgress(AppResources.StringIds.loading));
    }

    public void toast(@StringRes int resId) {
        deliverFirstDataToView(resId, (ctx, integer) -> ctx.toast(integer));
    }

    public void toast(CharSequence resId) {
        deliverFirstDataToView(resId, (ctx, o) -> ctx.toast(o));
    }

    public void showProgress(@StringRes int resId) {
        deliverFirstDataToView(resId, (ctx, integer) -> ctx.showProgress(integer));
    }

    public void showProgress(CharSequence resId) {
        deliverFirstDataToView(resId, (ctx, o) -> ctx.showProgress(o));
    }

    @Override
    public void hideProgress() {
        deliverFirstDataToView(null, (ctx, d) -> ctx.hideProgress());
    }

    public <T> void request(final int id, Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        // start(id) stops any subscription already running under the same id before subscribing
        // again, so repeated requests with one id do not overlap.
        restartable(id, () -> observable.subscribe(onNext, onError));
        start(id);
    }

    public void finish() {
        // The view is null while detached, so finishing is skipped then.
        if (getView() != null) {
            getView().finish();
        }
    }

    public void doWhenUseView(Action1<IView> call) {
        add(view()
                .subscribe(iView -> {
                    if (call != null) {
                        call.call(iView);
                    }
                }));
    }

    @Override
    public Observable<IView> view() {
        // Nucleus emits null on detach, which is filtered out; each view is replaced by what its
        // viewPrepare emits, so subscribers wait until it is ready.
        return super.view()
                .filter(iView -> iView != null)
                .flatMap(iView -> iView.viewPrepare());
    }

    public String getString(int i) {
        // Uses the application's resources, so this works without an attached view.
        return AppProxy.getApp().getResources().getString(i);
    }

    public String getString(int resId, Object... args) {
        return AppProxy.getApp().getResources().getString(resId, args);
    }


}
