/*
 * A single-method contract that returns the server response as an rx Observable.
 */
package com.ixronix.manager;

import com.ixronix.android.data.model.IKeepProguard;

import rx.Observable;

public interface IDataLoader<Resp> extends IKeepProguard {
    Observable<Resp> loadDataFromServer();
}
