/*
 * Submits verification in two stages. It first uploads the picture file, and only when that upload
 * returns a URL does it send the name, ID number and URL to the verification API. The progress bar
 * is hidden as soon as the upload reports back, so no progress bar shows while the API request
 * runs. The API call is composed with RxUtils.observeIoToMain before subscribing. On success, the
 * fragment's dialog opens with the server's title and description.
 */
package com.ixronix.echo.ui2.verified;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiVerified;
import com.ixronix.echo.data.model2.verified.MVerified;
import com.ixronix.echo.data.model2.verified.RespVerified;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

public class VerifiedUploadInfoPresenter implements VerifiedUploadInfoContract.VerifiedUploadInfoPresenterContract {
    private VerifiedUploadInfoContract.VerifiedUploadInfoViewContract view;

    public VerifiedUploadInfoPresenter(VerifiedUploadInfoContract.VerifiedUploadInfoViewContract view) {
        this.view = view;
    }

    @Override
    public void verify(final String userName, final String idNum, String picPath) {
        view.addProgressBar();
        // The picture is uploaded as the scope_cer file type. On failure, only the progress bar is
        // hidden and no message is shown here.
        UploadUtil.uploadFileToQiniu(picPath, UploadProxy.FileType.scope_cer, new UploadProxy.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                view.hideProgressBar();
                RetrofitApi.create2(ApiVerified.class).verified(userName, idNum, url)
                        .compose(RxUtils.<RespVerified>observeIoToMain()).subscribe(new HttpSubscriber<RespVerified>() {
                    @Override
                    public void onErrorResponse(ApiException error) {
                        // A server error's message is shown by the app's ResultHandler; only a
                        // failure without one (no connection, timeout) would pass unseen.
                        if (error.getError() == null) {
                            ToastUtils.showToast(view.getActivity(), R.string.network_connection_msg);
                        }
                    }

                    @Override
                    public void deliverResponse(RespVerified respObj) {
                        // The dialog's title and text come directly from the server's result
                        // object.
                        MVerified verified = respObj.getResult();
                        view.showSubmitSuccessDialog(verified.getTitle(), verified.getDesc());
                    }
                });
            }

            @Override
            public void onFailure() {
                view.hideProgressBar();
            }
        });
    }
}
