/*
 * Loads the user's third-party account bind status and turns it into list rows that mix string
 * resource ids, used as section headers, with MThirdAccount entries, followed by a change-password
 * row. Tapping an unbound account runs the platform authorization and then posts the bind. Tapping
 * a bound account first checks that more than one account stays bound, then asks for confirmation
 * and posts the unbind. Both results go to BindSubscriber, which hides progress and shows a
 * success dialog, or a merge-account dialog for ApiException code 20214. The ThirdAuth helper is
 * created lazily, shared by authorize and bind, and released in onDestroy.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.user.MThirdAccount;
import com.ixronix.echo.data.model2.user.RespBindStatus;
import com.ixronix.echo.data.retrofit.ApiUser;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EchoBindAccountPresenter extends ListPresenter<EchoBindAccountFragment, RespBindStatus> {

    /**
     * Created on first use by getThirdAuth. bind reads its auth data without a null check, so
     * getThirdAuth must have run before bind is called.
     */
    ThirdAuth mThirdAuth;

    @Override
    public Observable<RespBindStatus> loadData() {
        // Runs the request on the io scheduler, delivers on the main thread and shows the progress
        // bar while it loads.
        return getApiUser().bindStatus()
                            .compose(RxUtils.observeIoToMain())
                            .compose(RxFunctions.addProgressBar(this));
    }

    @Override
    protected List respToList(RespBindStatus resp) {
        // The raw list holds Integer string ids as headers next to MThirdAccount rows, so whatever
        // renders it has to handle both types.
        List list = new ArrayList();
        if (resp != null) {
            ArrayList<MThirdAccount> data = resp.getResult();
            // The header and accounts are added only when the server returns at least one account;
            // a null or empty result leaves only the password section.
            if (!CollectionUtils.isEmpty(data)) {
                list.add(R.string.bind_account_and_login);
                list.addAll(data);
            }
        }

        // The password section is added on every call, even with a null response, so the list is
        // never empty.
        list.add(R.string.bind_change_password);
        // Because this row is an MThirdAccount, canUnbind's loop also inspects it.
        list.add(new MThirdAccount(10000,
                                   AppConfig.getApplication().getString(R.string.profile_password_update_title),
                                   ""));

        return list;
    }

    public ThirdAuth getThirdAuth() {
        if (mThirdAuth == null) {
            mThirdAuth = new ThirdAuth(getView());
        }
        return mThirdAuth;
    }

    /**
     * 加载失败时仍显示默认列表项
     */
    @Override
    protected void onError(EchoBindAccountFragment view, Throwable e, Object tag) {
        super.onError(view, e, tag);
        // respToList(null) yields just the change-password header and row, so the screen keeps
        // that entry after a failed load.
        getView().setData(respToList(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only release a helper that was actually created.
        if (mThirdAuth != null) {
            mThirdAuth.release();
        }
    }

    public ApiUser getApiUser() {
        // A service is requested from RetrofitApi on every call instead of being kept in a field.
        return RetrofitApi.create2(ApiUser.class);
    }


    /**
     * Counts the MThirdAccount rows whose isBind is true and skips Integer headers. Unbinding is
     * allowed only when more than one is bound. For example, two bound gives true, and one bound
     * gives false plus, with showDialog, the cannot-unbind dialog. Null data returns false with no
     * dialog.
     */
    public boolean canUnbind(boolean showDialog) {
        List data = getData();
        if (data == null) {
            return false;
        }
        int bindCount = 0;
        for (Object obj : data) {
            if (obj instanceof MThirdAccount) {
                MThirdAccount item = (MThirdAccount) obj;
                if (item.isBind()) {
                    bindCount++;
                }
            }
        }

        boolean flag = bindCount > 1;
        if (!flag && showDialog) {
            EchoBaseBindFragment.showCannotUnbindDialog(getView().getFragmentManager());
        }
        return flag;
    }

    public void onAuth(MThirdAccount account, ThirdAuth.Platform authType) {
        if (account.isBind()) {
            if (canUnbind(true)) {
                // unbind emits only after the user confirms in the dialog. The subscriber is built
                // with bindAction false, so it shows the unbind success dialog.
                add(unbind(authType).subscribe(new BindSubscriber(authType, false)));
            }

        } else {
            // authorize emits the platform after login, and flatMap then posts the bind with
            // overwrite 0. The progress bar wraps only the authorize stage; bind itself adds no
            // progress bar.
            add(getThirdAuth().authorize(authType)
                              .compose(RxFunctions.addProgressBar(this))
                              .flatMap(auth -> bind(auth, 0))
                              .subscribe(new BindSubscriber(authType, true)));
        }
    }


    public Observable<BaseResponse> bind(ThirdAuth.Platform authType, int overwrite) {
        // Reads the credentials kept by the shared ThirdAuth, so authorization must already have
        // filled them.
        ThirdAuth.AuthData authData = mThirdAuth.getAuthData();
        String openType = authType.toString();
        String openId = authData.getOpenUid();
        String openToken = authData.getOpenToken();
        String openRefreshToken = authData.getOpenRefreshToken();
        String expiresIn = authData.getOpenExpiresIn();
        String openName = authData.getOpenUserName();

        return getApiUser().bindOpen(openType,
                                     openId,
                                     openName,
                                     openToken,
                                     openRefreshToken,
                                     expiresIn,
                                     overwrite)
                           .compose(RxUtils.observeIoToMain());
    }

    private Observable<BaseResponse> unbind(ThirdAuth.Platform authType) {
        // The source emits only from the dialog's unbind click and never completes. Cancelling
        // therefore sends no request, and after an unbind, progress is hidden by handleResponse.
        return Observable.create(subscriber -> {
            showCancelConfirmDialog(subscriber, authType);
        }).flatMap(obj -> getApiUser().unbindOpen(authType.toString())
                                      .compose(RxUtils.observeIoToMain())
                                      .compose(RxFunctions.addProgressBar(this)));
    }

    private void showCancelConfirmDialog(Subscriber<? super Object> subscriber, ThirdAuth.Platform authType) {

        // The confirm slot is labelled cancel. The unbind action sits on the cancel slot, and only
        // its click listener emits.
        new PromptDialog.Builder().setTitle(getString(R.string.are_you_share_unbind, authType.getDisplayName()))
                                  .setConfirmTitleRes(R.string.cancel)
                                  .setCancelTitle(getString(R.string.dialog_sure))
                                  .setCancelTitleRes(R.string.unbind)
                                  .setCancelClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Skips emitting when the subscription has already been
                                          // released.
                                          if (!subscriber.isUnsubscribed()) {
                                              subscriber.onNext(null);
                                          }
                                      }
                                  })
                                  .show3(getView().getFragmentManager());

    }

    /**
     * Receives the result of either a bind or an unbind; bindAction chooses which success dialog
     * appears.
     */
    private class BindSubscriber extends Subscriber<BaseResponse> {

        private final ThirdAuth.Platform authType;
        private final boolean            bindAction;

        public BindSubscriber(ThirdAuth.Platform authType, boolean bindAction) {
            this.bindAction = bindAction;
            this.authType = authType;
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {

            ThrowableExtension.printStackTrace(e);

            // Only an ApiException whose error code is 20214 gets a dialog. Every other failure
            // just logs and hides progress.
            if (e instanceof ApiException) {
                BaseResponse.BaseError error = ((ApiException) e).getError();
                if (error != null) {
                    if (20214 == error.getCode()) {
                        EchoBaseBindFragment.showMergeAccountDialog(error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The failed response's result is cast to MAccount and opened on
                                // the notice screen together with the current auth data.
                                MAccount account = (MAccount) (((ApiException) e).getBaseResponse())
                                        .getResult();

                                EchoBindAccountNoticeFragment.open(getView().getActivity(),
                                                                   mThirdAuth.getAuthData(),
                                                                   authType,
                                                                   account);
                            }
                        }, getView().getFragmentManager());
                    }
                }

            }

            hideProgress();
        }

        @Override
        public void onNext(BaseResponse response) {
            handleResponse(response);
        }

        public void handleResponse(BaseResponse response) {
            hideProgress();
            // The refresh listener is passed only to the unbind dialog; a successful bind triggers
            // no refresh here.
            View.OnClickListener listener = v -> onRefresh();
            if (bindAction) {
                // The bind success dialog is shown 200 ms later.
                RxUtils.runDelayed(__ -> EchoBaseBindFragment.showBindSuccessDialog(authType, null), 200L);
            } else {
                EchoBaseBindFragment.showUnbindSuccessDialog(authType, listener);
            }
        }
    }

}
