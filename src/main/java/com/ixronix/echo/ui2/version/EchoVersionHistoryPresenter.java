/*
 * Supplies the data for EchoVersionHistoryFragment through ListPresenter: loadData returns the
 * SystemApi observable that emits the list of MUpdateHistory update entries.
 */
package com.ixronix.echo.ui2.version;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SystemApi;
import com.ixronix.echo.data.model2.system.MUpdateHistory;

import java.util.List;

import rx.Observable;

public class EchoVersionHistoryPresenter
        extends ListPresenter<EchoVersionHistoryFragment,List<MUpdateHistory>> {
    @Override public Observable<List<MUpdateHistory>> loadData() {
        return new SystemApi("").getUpdateHistoryList();
    }
}
