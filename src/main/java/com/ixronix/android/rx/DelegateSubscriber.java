/*
 * Wraps another subscriber so that exceptions thrown by its onNext or onError do not propagate
 * back to the emitting source; a failing onError has its stack trace printed, while a failing
 * onNext is dropped.
 */
package com.ixronix.android.rx;

import rx.Subscriber;

public class DelegateSubscriber<T> extends Subscriber<T> {
    private Subscriber<T> delegate;

    public DelegateSubscriber(Subscriber subscriber) {
        // Passing the wrapped subscriber to super shares its subscription list, so unsubscribing
        // either one unsubscribes both.
        super(subscriber);
        delegate = subscriber;
    }

    @Override
    public void onCompleted() {
        delegate.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        try {
            delegate.onError(e);
        } catch (Throwable cause) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(cause);
        }
    }

    @Override
    public void onNext(T t) {
        try {
            delegate.onNext(t);
        } catch (Throwable cause) {
        }
    }
}
