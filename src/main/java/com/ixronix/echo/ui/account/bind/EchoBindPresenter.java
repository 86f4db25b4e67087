/*
 * Runs the account-binding network calls for fragments derived from EchoBaseBindFragment. These
 * cover binding a phone, a third-party login or an email, unbinding an email, and sending an email
 * code. Each method builds an ApiUser request and composes it to run on IO with results on the
 * main thread; most calls also show a progress bar, and every subscription is passed to add. On
 * success, the next screen opens or a dialog appears through EchoBaseBindFragment's static
 * helpers. Error code 20214 leads to a merge-account dialog for the phone and email binds.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.EchoBasePresenter;
import com.ixronix.echo.data.model2.LoginErrorHandler;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.user.RespBindStatus;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.utils.AccountManager;

public class EchoBindPresenter<V extends EchoBaseBindFragment> extends EchoBasePresenter<V> {
    public ApiUser getApiUser() {
        // The service is obtained from RetrofitApi.create2 each time a request is built.
        return RetrofitApi.create2(ApiUser.class);
    }

    //绑定手机
    public void bindPhone(final String phone, final String code, final String pwd, final int isMerge) {
        // The static sDistrictCode is joined directly in front of the number, so it must be set
        // first (EchoChangePhoneFragment sets it). For example, "+1" and "5550100" are sent as
        // "+15550100".
        add(getApiUser().bindPhone(EchoBaseBindFragment.sDistrictCode + phone, code, pwd, isMerge)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        // A merge bind (isMerge 1) opens the success page. Otherwise the bind
                        // pages are finished, and the success dialog follows 200 ms later.
                        if (1 == isMerge) {
                            EchoBindAccountSuccessFragment.open(getView().getActivity(), ThirdAuth.Platform.PHONE);
                        } else {
                            //清除欠账户相关界面
                            EchoBaseBindFragment.finishBindAccountPage();
                            RxUtils.runDelayed(o -> //绑定手机成功
                                            EchoBaseBindFragment.showBindSuccessDialog(ThirdAuth.Platform.PHONE, null)
                                    , 200L);
                        }
                        // In both branches the plain number, without the district code, and the
                        // password are saved as the stored login.
                        AccountManager.saveAccount(phone);
                        AccountManager.savePassword(pwd);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        if (error instanceof ApiException) {
                            BaseResponse.BaseError e = ((ApiException) error).getError();
                            // The error body can be null; only code 20214 gets handling, and any
                            // other error is left without a reaction.
                            if (e != null && e.getCode() == 20214) {
                                LoginErrorHandler.dismissAlerts(e);
                                // The cast assumes the error response is a RespAccount2; any other
                                // response type throws a ClassCastException here.
                                RespAccount2 respAccount = (RespAccount2) ((ApiException) error).getBaseResponse();
                                //合并账号
                                EchoBaseBindFragment.showMergeAccountDialog(e, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The notice page gets the same phone, code and password
                                        // plus the existing account from the error result, so the
                                        // bind can be retried as a merge.
                                        EchoBindAccountNoticeFragment.open(getView().getActivity(), getView().getBind(),
                                                phone, code, pwd, (MAccount) respAccount.getResult());
                                    }
                                }, getView().getFragmentManager());
                            }
                        }
                    }

                }));
    }


    //绑定第三方
    public void bindThirdAccount(final ThirdAuth.Platform platform, ThirdAuth.AuthData authData) {

        // The platform's toString() is what the server receives as the platform name.
        final String platformName = platform.toString();
        final String openId = authData.getOpenUid();
        final String token = authData.getOpenToken();
        final String refreshToken = authData.getOpenRefreshToken();
        final String expiresIn = authData.getOpenExpiresIn();
        final String nickName = authData.getOpenUserName();

        // The argument order puts the nickname before the tokens, unlike the extraction order
        // above. This call composes no progress bar.
        add(getApiUser().bindOpen(platformName, openId, nickName, token, refreshToken, expiresIn, 1)
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void deliverResponse(Object o) {
                        // Success opens the success page for the same platform that was bound.
                        EchoBindAccountSuccessFragment.open(getView().getActivity(), platform);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                }));
    }


    public void bindEmail(final String email, final int isMerge) {
        add(getApiUser().bindEmail(email, isMerge)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<RespAccount2>() {
                    @Override
                    public void deliverResponse(RespAccount2 respAccount) {
                        // The dialog's click handler is what finishes the bind pages, so they stay
                        // open until the user taps it.
                        EchoBaseBindFragment.showSendBindEmail(view -> {
                            //清除欠账户相关界面
                            EchoBaseBindFragment.finishBindAccountPage();
                        }, email);

                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        BaseResponse.BaseError e = error.getError();
                        if (e != null && e.getCode() == 20214) {
                            // accountBean stays null if the result is missing or not an MAccount;
                            // the exception is only printed, and the merge page then receives
                            // null.
                            MAccount accountBean = null;
                            try {
                                accountBean = (MAccount) error.getBaseResponse().getResult();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            // Copied into a final local so the lambda below can capture it.
                            MAccount finalAccountBean = accountBean;

                            EchoBaseBindFragment.showMergeAccountDialog(e,
                                    (view -> toMergeAccount(finalAccountBean)),
                                    getView().getFragmentManager());
                        }
                    }

                    private void toMergeAccount(MAccount bean) {
                        EchoBindAccountNoticeFragment.open(getView().getActivity(), email, bean);
                    }
                }));
    }


    //关闭绑定邮箱
    public void unbindEmail(String email) {

        add(getApiUser().unbindEmail(email)
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(new HttpSubscriber<RespAccount2>() {
                    @Override
                    public void deliverResponse(RespAccount2 o) {
                        //解绑邮箱成功
                        EchoBaseBindFragment.showUnbindSuccessDialog(ThirdAuth.Platform.E_MALI,
                                (View view) -> {
                                    //清除欠账户相关界面
                                    EchoBaseBindFragment.finishBindAccountPage();
                                });
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                }));
    }


    public void sendEmailCode(String email) {
        // Here the progress bar is composed before the thread switch, the reverse of the other
        // calls.
        add(getApiUser().emailCode(email, 1)
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespBindStatus>() {
                    @Override
                    public void deliverResponse(RespBindStatus data) {
                        // The current page is finished first, then the success page opens from the
                        // same view's activity.
                        getView().finish();
                        EchoEmailFindPasswordSuccess.open(getView().getActivity());
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                    }
                }));
    }
}
