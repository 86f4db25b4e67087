/*
 * Uploads a scanned code to the user API and, on a response, opens the code info it returns in a
 * web view. The request runs on the network schedulers from RxFunctions. The view work happens
 * inside doWhenUseView, which supplies a BaseActivity.
 */
package com.ixronix.echo.ui2.mine;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.model2.user.RespScanCode;
import com.ixronix.echo.data.retrofit.ApiUser;

public class EchoCapturePresenter extends BasePresenter<BaseActivity> {

    public void uploadScanResult(final String content) {
        RetrofitApi.create2(ApiUser.class)
                .getScanCode(content)
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespScanCode>() {
                    @Override
                    public void deliverResponse(RespScanCode resp) {
                        doWhenUseView((BaseActivity activity) -> {
                            EchoRouter.openWebView(activity, resp.getResult().getCode_info(), true, null);
                            // finish() is called right after opening the web view, within the same
                            // callback.
                            finish();
                        });
                    }
                });
    }

}
