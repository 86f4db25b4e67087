/*
 * Implements the app's navigation and page hooks: login and logout, server switching,
 * content-layout lookup, analytics page tracking and opening the player. autoLogin reads stored
 * credentials, then either logs in through AccountApi or opens EchoLoginActivity. startLogin
 * reaches login, which sends a logout request and then runs onLoginSuccess from both callbacks.
 * onLoginSuccess clears user data and reopens EchoMainActivity. Resume and pause hooks pair
 * MobclickAgent start and end calls, and the fragment hooks are posted 16 ms later through
 * APPConfig.
 */
package com.ixronix.echo.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lantavel.ui.AutoHeightLayout;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ICurrentPage;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.pay.wechat.WechatPayment;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.ixronix.echo.ui.ActionSheetDialog;
import com.ixronix.echo.ui.account.EchoLoadingActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.sound.MusicTimerDialog;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class EchoNavigationHandler extends NavigationHandler {

    @Override
    public Object startLogin(LibFragment f) {
        // Despite the name, login below logs the account out on the server and resets local state;
        // the returned object is the AccountApi.logout request.
        return login(f);
    }

    @Override
    public void openLoadingPage(Activity context) {
        Intent intent = new Intent(context, EchoLoadingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showSearch(Activity context, String string) {
        // Only EchoMainActivity can show the search layout; from any other activity the call does
        // nothing. markTab is called with an empty string and null before the layout opens.
        if (context instanceof EchoMainActivity) {
            PlayMarkApi.markTab("", null);
            ((EchoMainActivity) context).showSearchLayout(string);
        }
    }

    @Override
    public Dialog showActionDialog(final LibFragment f) {
        try {
            FragmentActivity activity = f.getActivity();
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity);
            actionSheetDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position goes straight to RetrofitApi as the server index, then
                    // autoLogin signs in again with the stored credentials.
                    RetrofitApi.setServerIndex(view.getContext(), position);
                    autoLogin(f);
                }
            });
            actionSheetDialog.show();
            return actionSheetDialog;
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public RelativeLayout findContentLayout(ViewGroup v) {
        RelativeLayout r = null;
        // Only the first two children of an AutoHeightLayout are checked; null comes back when
        // neither is a RelativeLayout or when v is neither type.
        if (v instanceof AutoHeightLayout) {
            if (v.getChildAt(0) instanceof RelativeLayout) {
                r = (RelativeLayout) v.getChildAt(0);
            } else if (v.getChildAt(1) instanceof RelativeLayout) {
                r = (RelativeLayout) v.getChildAt(1);
            }
        } else if (v instanceof RelativeLayout) {
            r = (RelativeLayout) v;
        }
        return r;
    }

    @Override
    public void autoLogin(final IContext context) {
        // Progress is shown before the credential check and hidden only inside the login
        // callbacks; the branch that opens the login page does not hide it.
        context.showProgress(R.string.loading);
        String areaCode = SettingsUtils.getString6(context.getActivity(), "prefix");
        String account = SettingsUtils.getString6(context.getActivity(), "account");
        String password = SettingsUtils.getString6(context.getActivity(), "password");

        // Both account and password must be stored; otherwise the login page opens on the
        // context's activity.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            String name = buildPhoneNumber(areaCode, account);
            new AccountApi(context.getClass().getName()).login(new ResponseListener<RespAccount2>() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    context.hideProgress();
                    // On error the login page opens from the application context, not the current
                    // activity.
                    EchoLoginActivity.open(AppConfig.getApplication());
                }

                @Override
                public void deliverResponse(RespAccount2 response) {
                    AccountManager.setCurrentAccount(response.getResult());
                    // The account is stored before the refresh event is posted 500 ms later, so
                    // the refreshed main UI sees the new account.
                    MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI, 500);
                    context.hideProgress();
                }
            }, name, password, EchoGetuiPushReceiver.clientId);
        } else {
            EchoLoginActivity.open(context.getActivity());
        }
    }

    /**
     * Turns a '+' area code into a '00' prefix and puts it in front: '+86' with '13800000000'
     * gives '008613800000000'. An empty, null or non-'+' area code leaves the account unchanged.
     */
    public String buildPhoneNumber(String areaCode, String account){
        String result = account;
        if (!StringUtils.isEmpty(areaCode) && areaCode.startsWith("+")) {
            areaCode = "00" + areaCode.substring(1);
            result = areaCode + result;
        }
        return result;
    }

    @Override
    public void onFragmentResume(final LibFragment fragment) {
        // Runs 16 ms later through APPConfig, not inline; each fragment resume also calls
        // fetchVip(false) and logs the time taken.
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                MobclickAgent.onPageStart(fragment.getUmengFragmentTag());
                VipOfflineManager.getInstance().fetchVip(false);
                Logs.timeConsuming(fragment.getTag() + "", start);
            }
        }, 16);
    }

    @Override
    public void onFragmentPause(final LibFragment fragment) {
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onPageEnd(fragment.getUmengFragmentTag());
            }
        }, 16);
    }

    @Override
    public void showToast(String content) {
        SettingsUtils.showToast(AppConfig.getApplication(), content);
    }

    @Override
    public void backToMain(LibFragment fragment) {
        boolean mainIsOpen = false;
        // The list holds weak references; a collected activity gives null from get() and fails the
        // instanceof test.
        for (WeakReference<Activity> ref : APPConfig.getActivityList()) {
            if (ref != null && ref.get() instanceof EchoMainActivity) {
                mainIsOpen = true;
                break;
            }
        }
        // The fragment finishes in both branches; EchoMainActivity is opened with clear-top first
        // only when none was found.
        if (mainIsOpen) {
            fragment.finish();
        } else {
            EchoMainActivity.openClearTop(fragment.getActivity());
            fragment.finish();
        }
    }

    /**
     * Resets the music timer, shows progress, clears the open-login flag and sends a logout
     * request. Both callbacks run onLoginSuccess, so local data is cleared whether or not the
     * server call succeeds.
     */
    public BaseRequest<BaseResponse<MAccount>> login(final LibFragment fragment) {
        MusicTimerDialog.resetTimer();
        fragment.showProgress(R.string.loading);
        AccountApi accountApi = new AccountApi(fragment.mVolleyTag);
        EchoUtils.setOpenLogin(false);
        return accountApi.logout(new ResponseListener<RespAccount2>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onLoginSuccess(fragment);
            }

            @Override
            public void deliverResponse(RespAccount2 response) {
                onLoginSuccess(fragment);
            }
        }, EchoGetuiPushReceiver.clientId);
    }

    /**
     * Clears user data, finishes the fragment and reopens EchoMainActivity with clear-top, then
     * posts the login-UI and group-unread events 100 ms later. The music service stops only when
     * MusicCoinManager.open() is true, while coin data is cleared either way. Any exception is
     * printed and swallowed, which skips the remaining steps.
     */
    public void onLoginSuccess(LibFragment fragment) {
        try {
            EchoUtils.clearUserData();
            fragment.finish();
            EchoMainActivity.openClearTop(fragment.getActivity());
            MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI, 100);
            MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.SET_GROUP_UNREAD_COUNT, 100);
            if (MusicCoinManager.INSTANCE.open()) {
                MusicManager.stopService();
            }
            MusicCoinManager.INSTANCE.clearData();
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void openPlayer(Activity activity) {
        // Login is required first only when no one is logged in and MusicCoinManager.open() is
        // true; otherwise the player opens with the current details.
        if(!AccountManager.isLoggedIn() && MusicCoinManager.INSTANCE.open()){
            EchoLoginActivity.open(activity);
            return;
        }
        EchoMusicPlayActivity.open(activity, MusicManager.getCurrentDetails());
    }

    @Override
    public void onPageResume(Activity activity, ICurrentPage iCurrentPage) {
        long start = System.currentTimeMillis();
        // NoClassDefFoundError from the analytics or updater call is caught, so the page-log and
        // play-mark steps below still run.
        try {
            MobclickAgent.onResume(activity);
            PlayHelper.wakeUpUpdater();
        } catch (NoClassDefFoundError e) {
            ThrowableExtension.printStackTrace(e);
        }
        EchoPageLogManager.getInstance().onPageResume(iCurrentPage.currentPage());
        PlayMarkApi.saveLastActivity(getClass().getName());
        // markOpen runs only while PlayMarkApi reports the app in the foreground.
        if(PlayMarkApi.isForeground()){
            PlayMarkApi.markOpen();
        }
        // A registered WeChat payment callback is notified on every page resume.
        if (WechatPayment.getCallback() != null) {
            WechatPayment.getCallback().onResume();
        }
        Logs.timeConsuming(activity.getClass().getName() + "", start);
    }

    @Override
    public void onPagePause(Activity activity, ICurrentPage iCurrentPage) {
        try {
            MobclickAgent.onPause(activity);
        } catch (NoClassDefFoundError e) {
            ThrowableExtension.printStackTrace(e);
        }
        EchoPageLogManager.getInstance().onPagePause(iCurrentPage.currentPage());
    }

    @Override
    public boolean isMusicPlaying() {
        return MusicManager.isPlaying();
    }

    /**
     * Touch events are not handled here; the call is a no-op.
     */
    @Override
    public void dispatchTouch(Activity activity, MotionEvent ev) {
    }
}
