/*
 * Loads the bank list for the choose-bank screen and hands it to the attached fragment. onCreate
 * registers a restartable request under GET_BANK_LIST whose result goes to onSuccess or onError.
 * refresh starts that same request again by its id.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.famous.Bank;
import com.ixronix.echo.data.model2.famous.RespBankList;
import com.ixronix.echo.data.retrofit.ApiFamous;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EchoChooseBankPresenter extends EchoGetProfitBasePresenter<EchoGetProfitChooseBankFragment> {

    private static final int GET_BANK_LIST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered once in onCreate so that refresh can start it by id. A result goes to
        // fragment.setData, and a failure goes to onError.
        restartableFirst(GET_BANK_LIST,
                () -> loadData(),
                (EchoGetProfitChooseBankFragment fragment, List<Bank> bankList) -> onSuccess(fragment, bankList),
                (EchoGetProfitChooseBankFragment fragment, Throwable throwable) -> onError(fragment, throwable));
    }

    public Observable<List<Bank>> loadData() {
        // The request shows a progress bar while it runs and switches threads so results reach the
        // main thread. It then unwraps the response into its result list.
        return RetrofitApi.create2(ApiFamous.class)
                .getBankList()
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxUtils.observeIoToMain())
                .map(new Func1<RespBankList, List<Bank>>() {
                    @Override
                    public List<Bank> call(RespBankList respBankList) {
                        return toBankList(respBankList);
                    }

                    public List<Bank> toBankList(RespBankList respBankList) {
                        // A null response yields a null list, which onSuccess passes to setData
                        // unchanged.
                        List<Bank> list = null;
                        if (null != respBankList) {
                            list = respBankList.getResult();
                        }
                        return list;
                    }
                });
    }

    private void onSuccess(EchoGetProfitChooseBankFragment fragment, List bankList) {
        fragment.setData(bankList);
    }

    private void onError(EchoGetProfitChooseBankFragment fragment, Throwable throwable) {
    }

    public void refresh() {
        start(GET_BANK_LIST);
    }
}
