/*
 * Supplies LanguageFragment's list by mapping LanguageManager's response to its result list of
 * AppRes entries.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.system.AppRes;
import com.ixronix.echo.data.model2.system.RespAppRes;

import java.util.List;

import rx.Observable;

public class LanPresenter extends ListPresenter<LanguageFragment,List<AppRes>> {
    @Override
    public Observable<List<AppRes>> loadData() {
        return LanguageManager.getInstance().getData().map(RespAppRes::getResult);
    }
}
