/*
 * Implements account actions for the echo app: leaving the account screen, opening friends,
 * several kinds of logout, and automatic login from saved credentials. Every logout variant calls
 * EchoUtils.clearUserData; they differ only in which screen follows. autoLogin reads the stored
 * prefix, account and password, builds the login name with formatAccount and calls
 * AccountApi.login. On success it stores the account, forwards the response and posts a login-UI
 * refresh event; a missing credential or a failed call ends on the login screen.
 */
package com.ixronix.echo;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.ixronix.echo.ui.account.AccountFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.friend.EchoFriend2Fragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

public class AccountActions extends GuestViewTag {

    @Override
    public void closeAccount() {
        AccountFragment.closeAccount();
    }

    @Override
    public void openFriends() {
        if (APPConfig.getFirstActivity() != null) {
            EchoFriend2Fragment.open(APPConfig.getFirstActivity());
        }
    }

    @Override
    public void restartMain(int postDelay) {
        EchoMainActivity.openClearTop(APPConfig.getFirstActivity());
        EchoUtils.clearUserData();
        // The main screen reopens on the echo tab postDelay milliseconds later with the
        // application context, after the clear-top and data wipe above have been issued.
        APPConfig.postDelayed(() -> {
            EchoMainActivity.open(AppConfig.getApplication(), EchoUtils.TabType.echo);
        }, postDelay);
    }


    @Override
    public void logoutToMain() {
        EchoUtils.clearUserData();
        EchoMainActivity.openClearTop(APPConfig.getFirstActivity());
    }

    @Override
    public void logout() {
        EchoUtils.clearUserData();
    }


    @Override
    public void logoutToLogin() {
        EchoUtils.clearUserData();
        EchoLoginActivity.toLoginActivity();
    }

    @Override
    public void autoLogin(Activity activity, ResponseListener responseListener) {
        String prefix = SettingsUtils.getString6(activity, "prefix");
        String account = SettingsUtils.getString6(activity, "account");
        String password = SettingsUtils.getString6(activity, "password");

        // Both account and password must be non-empty; a saved prefix alone is not enough and
        // leads to the login screen in the else branch.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (EchoUtils.isOpenLogin()) {
                APPConfig.activityFinish(true);
                EchoLoginActivity.open(activity);
                return;
            }
            account = formatAccount(prefix, account);
            AccountApi api = new AccountApi("");
            api.login(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    // The cast assumes login delivers a RespAccount2; any other response type
                    // throws ClassCastException here.
                    handleAccount((RespAccount2) response);
                }

                public void handleAccount(RespAccount2 response) {
                    // The account is stored before the caller's listener runs, so both the
                    // listener and the refresh event see the new current account.
                    AccountManager.setCurrentAccount(response.getResult());
                    responseListener.deliverResponse(response);
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI);

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the login screen opens first, then the caller's listener receives
                    // the error.
                    EchoLoginActivity.open(activity);
                    responseListener.onErrorResponse(error);
                }
            }, account, password, EchoGetuiPushReceiver.clientId);
        } else {
            APPConfig.activityFinish(true);
            EchoLoginActivity.open(activity);
        }
    }

    /**
     * Only a prefix starting with "+" is used: the plus becomes "00" and the account is appended,
     * e.g. prefix "+1" and account "5550100" give "0015550100". A null, empty or plus-less prefix
     * returns the account unchanged.
     */
    public static String formatAccount(String prefix, String account) {
        if (!StringUtils.isEmpty(prefix) && prefix.startsWith("+")) {
            return "00" + prefix.substring(1) + account;
        }

        return account;
    }
}
