/*
 * Installs two global RxJava hooks: one that wraps each observable's OnSubscribe at subscription
 * time, so that every subscriber it sees is placed inside a DelegateSubscriber, and a plugin error
 * handler that logs and prints the errors reported to it. A repeated call replaces the start hook,
 * and the failed handler registration is swallowed.
 */
package com.ixronix.android.rx;

import com.ixronix.android.utils.Logs;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;

public class RxErrorHooks {

    public static void installHooks() {
        // The hook runs on each subscribe and returns a replacement OnSubscribe, so the original
        // source still runs but receives the wrapped subscriber.
        RxJavaHooks.setOnObservableStart(new Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe>() {
            @Override
            public Observable.OnSubscribe call(Observable observable, rx.Observable.OnSubscribe onSubscribe) {
                return wrapOnSubscribe(observable, onSubscribe);
            }

            public Observable.OnSubscribe wrapOnSubscribe(final Observable observable, final rx.Observable.OnSubscribe onSubscribe) {
                return new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        subscribe((Subscriber) subscriber);
                    }

                    public void subscribe(final Subscriber subscriber) {
                        onSubscribe.call(new DelegateSubscriber(subscriber));
                    }
                };
            }

        });
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    // The base handler does nothing, so the override's additions are a debug log
                    // line and a printed stack trace for non-null errors.
                    super.handleError(e);
                    Logs.d("echo_rx " + e);
                    if (e != null) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                protected String render(Object o) throws InterruptedException {
                    return super.render(o);
                }
            });
        }catch (Exception e){
            //避免重复调用或者其它封装异常
        }
    }
}
