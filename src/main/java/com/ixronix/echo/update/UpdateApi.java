/*
 * Wraps three system endpoints (version check, new-UI reminder and UI switch) behind
 * ResponseListener callbacks. Each call builds the ApiSystem Retrofit service, applies the shared
 * network schedulers and passes a successful response to the listener when one is given. Failures
 * never reach the listener: the version check drops them silently, and the other two only log the
 * message.
 */
package com.ixronix.echo.update;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.comm.ReactBundleUpdater;
import com.ixronix.echo.data.api2.ApiClient;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.system.RespNewUIRemind;
import com.ixronix.echo.data.model2.system.RespSwitchUI;
import com.ixronix.echo.data.model2.system.RespUpdateVersion;
import com.ixronix.echo.data.retrofit.ApiSystem;

public class UpdateApi extends ApiClient {


    public UpdateApi() {
        super("SSApiSystem");
    }

    /**
     * Sends the installed version code, the platform string "android", an empty third argument and
     * the local React bundle version read from ReactBundleUpdater.
     */
    public void checkUpdate(final ResponseListener<RespUpdateVersion> api) {
        RetrofitApi.create2(ApiSystem.class)
                .update(APPConfig.getVersionCode(), "android", "", ReactBundleUpdater.readLocalVersion())
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespUpdateVersion>() {
                    @Override
                    public void deliverResponse(RespUpdateVersion response) {
                        // A null listener is allowed, in which case the response is simply
                        // discarded.
                        if (api != null) {
                            api.deliverResponse(response);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException exc) {
                    }


                });
    }

    /**
     * Success goes to the listener when it is not null; errors only log their message.
     */
    public void fetchNewUiRemind(final ResponseListener<RespNewUIRemind> api) {
        RetrofitApi.create2(ApiSystem.class)
                .switchRemind()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespNewUIRemind>() {
                    @Override
                    public void deliverResponse(RespNewUIRemind remind) {
                        if (api != null) api.deliverResponse(remind);
                    }

                    @Override
                    public void onErrorResponse(ApiException exc) {
                        Logs.e(exc.getMessage());
                    }
                });
    }

    /**
     * The explicit type argument on applyNetSchedulers fixes the generic type of the compose call.
     * The uiType is sent unchanged, and errors are logged without reaching api.
     */
    public void switchUiRequest(int uiType, final ResponseListener<RespSwitchUI> api) {
        RetrofitApi.create2(ApiSystem.class)
                .switchUI(uiType)
                .compose(RxFunctions.<RespSwitchUI>applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespSwitchUI>() {
                    @Override
                    public void deliverResponse(RespSwitchUI resp) {
                        if (api != null) api.deliverResponse(resp);
                    }

                    @Override
                    public void onErrorResponse(ApiException exc) {
                        Logs.e(exc.getMessage());
                    }

                });
    }


}
