/*
 * RxJava subscriber base: each onNext value goes to deliverResponse, and every error reaches
 * onErrorResponse as an ApiException, with other throwables wrapped through
 * ApiException.unexpectedError. Completion and errors do nothing unless overridden.
 */
package com.ixronix.android.data.net;

import com.ixronix.android.data.model.IKeepProguard;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> implements IKeepProguard{

    /**
     * Free slot for callers; this class only stores and returns it.
     */
    Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }


    public abstract void deliverResponse(T response);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        onErrorResponse(!(e instanceof ApiException) ? ApiException.unexpectedError(e) : (ApiException) e);
    }

    public void onErrorResponse(ApiException error){

    }

    @Override
    public void onNext(T data) {
        deliverResponse(data);
    }
}
