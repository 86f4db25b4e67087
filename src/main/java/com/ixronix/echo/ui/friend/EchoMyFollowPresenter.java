/*
 * Presenter behind EchoMyFollowFragment: the fragment's onCreate calls init, which starts the base
 * load that loadData supplies with an Observable.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.base.ListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoMyFollowPresenter extends ListPresenter<EchoMyFollowFragment, List> {

    public void init() {
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        return Observable.create(new Observable.OnSubscribe<List>() {
            @Override
            public void call(Subscriber<? super List> subscriber) {

            }
        });
    }
}
