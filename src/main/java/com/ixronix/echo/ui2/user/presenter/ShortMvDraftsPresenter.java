/*
 * Lists the short-video drafts kept on the device through ShortVideoDraftUtils and emits them as
 * one list. The load ignores the page number, so each call, refresh or next page alike, returns
 * the whole draft list. The network scheduler transformer is applied so the read runs on the same
 * schedulers as the other presenters.
 */
package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui2.user.ShortMvDraftsFragment;
import com.ixronix.echo.utils.ShortVideoDraftUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ShortMvDraftsPresenter extends ListPresenter<ShortMvDraftsFragment, List<MShortVideo>> {

    @Override
    public Observable<List<MShortVideo>> loadData() {
        // defer() postpones listDrafts() until subscription, so it runs on the subscribe scheduler.
        return Observable.defer(new Func0<Observable<List<MShortVideo>>>() {
                    @Override
                    public Observable<List<MShortVideo>> call() {
                        return Observable.just(ShortVideoDraftUtils.listDrafts());
                    }
                })
                .compose(RxFunctions.applyNetSchedulers());
    }
}
