/*
 * Extends IDataLoader with caching and versioning hooks, a getResp accessor, and plain,
 * observable, refresh and clear data operations.
 */
package com.ixronix.manager;

import com.ixronix.android.data.model.IKeepProguard;

import rx.Observable;

public interface IDataLoadManager<Resp> extends IKeepProguard, IDataLoader<Resp> {

    boolean enableCache();

    int getRespVersion(Resp resp);

    Resp getResp();

    int serverVersion();

    Observable<Resp> getData();

    Observable<Resp> getDataWithObservable();

    Observable<Resp> getDataByRefresh();


    void clearData();
}
