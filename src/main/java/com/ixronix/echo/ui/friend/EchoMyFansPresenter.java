/*
 * Loads the fans of the current account. It calls getFansList with a null first argument, the
 * account id and 10, turns the request into an Observable, and maps each response to its result
 * list.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespFans;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoMyFansPresenter extends ListPresenter<EchoMyFansFragment, List> {

    UserApi2 mApiUser = new UserApi2(mVolleyTag);

    public void init() {
        startLoadData();
    }

    @Override
    public Observable<List> loadData() {
        // A current account is required, because getId is called on it directly.
        MAccount account = AccountManager.getCurrentAccount();
        return mApiUser.getFansList(null, account.getId(), 10).toObservable().map(new Func1<RespFans, List>() {
            @Override
            public List call(RespFans respFans) {
                return toList(respFans);
            }

            public List toList( RespFans respFans) {
                return respFans.getResult().getList();
            }
        });
    }
}
