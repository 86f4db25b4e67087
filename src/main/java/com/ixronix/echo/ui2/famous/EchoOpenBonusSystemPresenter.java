/*
 * Sends the request that opens the bonus system, using the payout details held in the PaymentInfo
 * singleton. onCreate registers the request under OPEN_BONUS_SYSTEM, so it must run before
 * openBonusSystem() calls start with that id. The registered factory then calls loadData, and its
 * result goes to onSuccess or onError. loadData sends either the Alipay fields or the debit card
 * fields, and passes null for the other set.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.famous.AliPayInfo;
import com.ixronix.echo.data.model2.famous.DebitCard;
import com.ixronix.echo.data.retrofit.ApiFamous;

import rx.Observable;

public class EchoOpenBonusSystemPresenter<V extends EchoGetProfitBaseFragment> extends EchoGetProfitBasePresenter<V> {

    private static final int OPEN_BONUS_SYSTEM = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Binds the id to loadData as the request factory and to the two handlers, which receive
        // the attached fragment together with the result or error.
        restartableFirst(OPEN_BONUS_SYSTEM, () -> loadData(),
                (fragment, response) -> onSuccess(fragment, response),
                (fragment, throwable) -> onError(fragment, throwable));
    }


    public Observable<BaseResponse> loadData() {
        // PaymentInfo must already hold the AliPayInfo or DebitCard that matches the type, since
        // the getter results below are dereferenced without checks.
        int type = PaymentInfo.getInstance().getType();
        String content = PaymentInfo.getInstance().getText();

        // Type 0 pays out via Alipay, any other type via debit card
        if (type == 0) {
            AliPayInfo aliPayInfo = PaymentInfo.getInstance().getAliPayInfo();
            return getApi().openBonusSystem(type, aliPayInfo.getAccount(), aliPayInfo.getName(), content,
                    null, null, null, null)
                    .compose(RxUtils.observeIoToMain());
        } else {
            DebitCard debitCard = PaymentInfo.getInstance().getDebitCard();
            return getApi().openBonusSystem(type, null, null, content,
                    debitCard.getBank_id(), debitCard.getId_card_number(),
                    debitCard.getId(), debitCard.getAccount_name())
                    .compose(RxUtils.observeIoToMain());
        }
    }

    private void onSuccess(EchoGetProfitBaseFragment view, BaseResponse response) {
        // Shows success on the view returned by getView(), not on the view argument passed in.
        EchoGetProfitBaseFragment fragment = getView();
        fragment.showSuccess();
    }

    private void onError(EchoGetProfitBaseFragment view, Throwable throwable) {
    }

    private ApiFamous getApi() {
        return RetrofitApi.create2(ApiFamous.class);
    }

    public void openBonusSystem() {
        start(OPEN_BONUS_SYSTEM);
    }
}
