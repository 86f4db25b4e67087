/*
 * Fetches a group's info by id on the network schedulers and gives the result to the attached
 * EchoGroupCardFragment through setInfo. Each call to getApi builds the group API through
 * RetrofitApi.create2.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.model2.group.RespGroupInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;

public class EchoGroupCardPresenter extends BasePresenter<EchoGroupCardFragment> {

    protected ApiGroup getApi() {
        return RetrofitApi.create2(ApiGroup.class);
    }

    protected void getGroupInfo(String groupId) {
        getApi().getGroupInfo(groupId)
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespGroupInfo>() {
                    @Override
                    public void onErrorResponse(ApiException apiException) {
                        super.onErrorResponse(apiException);
                    }

                    @Override
                    public void deliverResponse(RespGroupInfo respGroupInfo) {
                        getView().setInfo(respGroupInfo.getResult());
                    }

                });
    }


}
