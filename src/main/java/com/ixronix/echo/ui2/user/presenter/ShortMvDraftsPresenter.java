package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui2.user.ShortMvDraftsFragment;
import com.ixronix.echo.utils.ShortVideoDraftUtils;

import java.util.List;

import rx.Observable;

public class ShortMvDraftsPresenter extends ListPresenter<ShortMvDraftsFragment, List<MShortVideo>> {

    @Override
    public Observable<List<MShortVideo>> loadData() {
        // just() calls listDrafts() immediately on the calling thread. The schedulers only change
        // where the list is delivered.
        return Observable.just(ShortVideoDraftUtils.listDrafts())
                .compose(RxFunctions.applyNetSchedulers());
    }
}
