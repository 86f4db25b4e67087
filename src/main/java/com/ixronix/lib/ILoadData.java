package com.ixronix.lib;

import com.ixronix.android.data.model.ModelList;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.manager.IRequestResponseManager;

import java.util.List;

import rx.Observable;

/**
 * Loads the rows of a plugin list page. A page returns its rows from loadData, or null there and
 * server-described rows (class references plus JSON entries) from loadSuperHolderData, which the
 * host turns into rows of its adapter.
 */
public interface ILoadData {

    Observable<List<Object>> loadData(IRequestResponseManager rrm);

    Observable<ModelList> loadSuperHolderData(IRequestResponseManager rrm);

    BaseRVAdapter getAdapter();
}
