/*
 * Adapts an injected IDataLoader into a SimpleDataLoadManager. Server loading is handed to that
 * loader, while getData, getDataWithObservable, getDataByRefresh and clearData just call the
 * superclass.
 */
package com.ixronix.manager;

import com.ixronix.android.data.model.IKeepProguard;

import java.io.Serializable;

import rx.Observable;

public class DataLoadManager<Resp extends Serializable> extends SimpleDataLoadManager<Resp> implements IKeepProguard {

    IDataLoader<Resp> mLoadDataServer;

    public DataLoadManager() {
    }

    public DataLoadManager(IDataLoader<Resp> loadDataServer) {
        mLoadDataServer = loadDataServer;
    }


    @Override
    public Observable<Resp> loadDataFromServer() {
        // Returns null rather than an Observable when no loader has been set, as with the
        // no-argument constructor, so callers must check.
        return mLoadDataServer != null ? mLoadDataServer.loadDataFromServer() : null;
    }

    @Override
    public Observable<Resp> getData() {
        return super.getData();
    }

    @Override
    public Observable<Resp> getDataWithObservable() {
        return super.getDataWithObservable();
    }

    @Override
    public Observable<Resp> getDataByRefresh() {
        return super.getDataByRefresh();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    /**
     * Fixed settings: caching is off, every response reports version 0, and the server version is
     * 1.
     */
    @Override
    public boolean enableCache() {
        return false;
    }

    @Override
    public int getRespVersion(Resp data) {
        return 0;
    }

    @Override
    public int serverVersion() {
        return 1;
    }

}
